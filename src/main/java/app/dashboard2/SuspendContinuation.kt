package app.dashboard2

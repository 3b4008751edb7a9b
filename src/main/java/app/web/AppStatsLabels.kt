package app.web

/** The labels the app adds to the player's AV statistics. */
class AppStatsLabels(@JvmField val labels: Map<String, String?>)

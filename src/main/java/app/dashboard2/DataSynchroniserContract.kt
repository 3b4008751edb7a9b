package app.dashboard2

/**
 * Keeps the stored saved content in step with the user's saved content on the server.
 */
interface DataSynchroniserContract

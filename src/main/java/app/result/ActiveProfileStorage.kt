package app.result

/**
 * Store of the account's active profile (see ProfileStore).
 */
interface ActiveProfileStorage

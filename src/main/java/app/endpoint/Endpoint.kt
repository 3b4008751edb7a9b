package app.endpoint

/**
 * The key of the activity service (UAS) that goes with each of its calls; the UAS client factories
 * pass the string resource uas_api_key_test or uas_api_key_live.
 */
class Endpoint(val apiKey: String?)

package request

/**
 * One activity for the activity service: the item (resource id and type), what was done to it
 * (action) and extra labels (metaData).
 */
class RequestData(
    @JvmField val resourceId: String?,
    @JvmField val resourceType: String?,
    @JvmField val action: String?,
    @JvmField val metaData: HashMap<String, String>?
)

package content.item

/** The kind of article item a click comes from. */
enum class ItemType {
    IMAGE
}

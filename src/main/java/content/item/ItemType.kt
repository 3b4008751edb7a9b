package content.item

/** The kind of article item a click comes from: an image, a link within a text, a promo. */
enum class ItemType {
    IMAGE,
    MARKUP,
    PROMO
}

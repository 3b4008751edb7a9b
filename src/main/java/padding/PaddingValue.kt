package padding

/**
 * The size of one side of a Padding; DEFAULT is the standard content spacing.
 */
enum class PaddingValue {
    DEFAULT
}

package navigation

/**
 * A screen a navigation request can lead to or come from (content.item's Article, Gallery, Web and
 * the rest). Written from its subclasses, which call no member of it.
 */
abstract class Screen

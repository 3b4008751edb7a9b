package diff

/**
 * An entry of a list that is updated by diffing: entries of one class stand for the same item,
 * and equal entries have the same contents.
 */
interface DiffItem

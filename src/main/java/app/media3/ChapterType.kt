package app.media3

/**
 * Spacing of a grid of cells, in pixels: above the first row, between and beside cells, and below
 * each row.
 */
class ChapterType(val topSpacing: Int, val horizontalSpacing: Int, val bottomSpacing: Int)

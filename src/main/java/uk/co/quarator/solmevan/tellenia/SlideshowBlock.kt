package uk.co.quarator.solmevan.tellenia

import app.tellenia.LessonBlock

/**
 * A slideshow: a title and its slides.
 */
data class SlideshowBlock(
    val id: String,
    val details: SlideshowDetails,
) : LessonBlock()

/**
 * One slide; every field is required (SlideshowBlockSlideJsonAdapter reads it).
 */
data class SlideshowBlockSlide(
    val pid: String,
    val title: String,
    val caption: String,
    val imageUrl: String,
    val shortSynopsis: String,
    val aspectRatio: Double,
)

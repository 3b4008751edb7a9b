/*
 * One slideshow entry; SlideAdapter fills a $width placeholder in imageUrl.
 */
package app.slideshow

data class Slide(
    val title: String,
    val caption: String,
    val imageUrl: String,
)

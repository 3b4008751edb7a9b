/*
 * List item wrapping a Slideshow so SlideshowAdapterDelegate can recognise and bind it.
 */
package app.slideshow

import app.intent.StatusBase

class SlideshowViewModel(val slideshow: Slideshow) : StatusBase()

package uk.co.quarator.solmevan.tellenia

import app.core.util.m_2

/**
 * Both fields are non-nullable with no defaults; slides may be empty.
 */
@m_2(generateAdapter = true)
data class SlideshowDetails(
    val title: String,
    val slides: List<SlideshowBlockSlide>,
)

package model

/**
 * The format of a link's destination: TREVOR, an article of the app's article service (its id the
 * article's); HTML, a web page.
 */
enum class DestinationType {
    TREVOR,
    HTML
}

package model

/**
 * The format of a link's destination: HTML, a web page.
 */
enum class DestinationType {
    HTML
}

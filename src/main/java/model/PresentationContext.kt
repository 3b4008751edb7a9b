package model

/**
 * Where a web destination opens: BBC, a page of the service's own; EXTERNAL, a page outside it.
 */
enum class PresentationContext {
    BBC,
    EXTERNAL
}

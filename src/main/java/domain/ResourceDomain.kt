package domain

/**
 * The domain an activity-service event belongs to, as the service names it.
 */
enum class ResourceDomain(val value: String) {
    LEARNING("learning")
}

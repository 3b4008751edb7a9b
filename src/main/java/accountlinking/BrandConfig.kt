/*
 * Holds a brand's id, name and host, and derives a lowercase id and an https address for the
 * host's www subdomain.
 */
package accountlinking

abstract class BrandConfig(
    val id: String,
    val name: String,
    val host: String,
) {
    val normalizedId: String = id.lowercase()
    val url: String = "https://www.$host"
}

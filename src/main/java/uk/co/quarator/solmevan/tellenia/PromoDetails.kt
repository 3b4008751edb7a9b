package uk.co.quarator.solmevan.tellenia

/**
 * A promo's card: its title, text, image and the page it links to, in the app or outside it.
 */
data class PromoDetails(
    val title: String,
    val description: String,
    val url: String,
    val imageUrl: String,
    val aspectRatio: Double,
    val isExternalUrl: Boolean,
)

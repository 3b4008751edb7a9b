/*
 * Data model for a weather promo content item, holding its period, location and forecast.
 */
package uk.co.quarator.rubik.usecases.model

import androidx.annotation.Keep

@Keep
data class WeatherPromoSummary(
    val period: String,
    val location: Location,
    val forecast: Forecast
) : ContentItem

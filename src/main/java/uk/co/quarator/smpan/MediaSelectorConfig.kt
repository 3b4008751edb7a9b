package uk.co.quarator.smpan

// The media selector's address; the app gives its setting (media_selector_base_endpoint).
open class MediaSelectorConfig(@JvmField val baseUrl: String = "https://media.example/mediaselector/6/select")

package uk.co.quarator.smpan

// The base URL is only taken as a default argument; it is not stored.
class MediaSelectorConfig(baseUrl: String = "https://media.example/mediaselector/6/select")

package app.tellenia

// Stands in for text content of a type the client does not support.
data class UnknownTextContent(
    val message: String = "Unknown text content type"
) : TextContent()

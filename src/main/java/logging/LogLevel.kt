package logging

/** How much a LoggingInterceptor writes; BODY is the request and response lines, headers and bodies. */
enum class LogLevel {
    BODY
}

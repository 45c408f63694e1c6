package logging

// Logging categories the SDK code passes with its log lines.
enum class LogCategory {
    APP_EVENTS
}

package app.jalrinia

/**
 * A custom-event field of a conversions-API event.
 */
interface ErrorInfo

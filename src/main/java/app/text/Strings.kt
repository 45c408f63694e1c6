package app.text

// Whether two possibly missing strings are equal (both missing counts as equal).
fun matchesIgnoreCase(first: String?, second: String?, ignoreCase: Boolean): Boolean =
    first.equals(second, ignoreCase)

// An id or count sent as text, as a number; text that is no whole number is 0.
fun String?.toNumber(): Long = this?.trim()?.toLongOrNull() ?: 0L

// The text without surrounding blanks; no text is "".
fun String?.trimToEmpty(): String = this?.trim() ?: ""

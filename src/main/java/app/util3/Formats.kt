package app.util3

import android.content.Context
import android.text.format.DateUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Number, date and currency formatting as the screens show it. AppUtils offers the same helpers;
// some screens import them as functions (`formatDecimal(s)`, `s.formatDecimal()`).

// Amounts: thousands separated by commas and at most two decimals, rounded half up ("1,234.5"). Null stays null;
// text that is no number is shown as it is.
@JvmName("formatDecimalOf")
fun formatDecimal(value: String?): String? {
    val number = value?.trim()?.toBigDecimalOrNull() ?: return value
    val format = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US))
    format.roundingMode = RoundingMode.HALF_UP
    return format.format(number)
}

fun String?.formatDecimal(): String? = formatDecimal(this)

// Ratings: one decimal ("4.5").
fun String?.formatOneDecimal(): String? {
    val number = this?.trim()?.toBigDecimalOrNull() ?: return this
    val format = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
    format.roundingMode = RoundingMode.HALF_UP
    return format.format(number)
}

// Counts (sold, ratings, groups) in the digits of the context's locale, with grouping.
fun formatAmount(context: Context?, value: String?): String? {
    val number = value?.trim()?.toBigDecimalOrNull() ?: return value
    val locale = context?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()
    return NumberFormat.getNumberInstance(locale).format(number)
}

// The backend's ISO-8601 UTC times, with or without milliseconds.
private val SERVER_DATE_PATTERNS = arrayOf(
    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"
)

@JvmName("parseDateOf")
fun parseDate(value: String?): Date? {
    val text = value?.trim()
    if (text.isNullOrEmpty()) return null
    for (pattern in SERVER_DATE_PATTERNS) {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        format.isLenient = false
        try {
            return format.parse(text)
        } catch (e: ParseException) {
            // tries the next pattern
        }
    }
    return null
}

fun String?.parseDate(): Date? = parseDate(this)

// "12 Mar 2024, 02:05 PM" in the device's time zone.
@JvmName("formatDateLongOf")
fun formatDateLong(date: Date?): String? =
    date?.let { SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(it) }

fun Date?.formatDateLong(): String? = formatDateLong(this)

// Chat and order headers: weekday, month, day and two-digit year ("Tue, Mar 12, '24").
fun formatDateWeekday(date: Date?): String? =
    date?.let { SimpleDateFormat("EEE, MMM d, ''yy", Locale.US).format(it) }

// A time of day in the device's 12/24-hour setting.
fun formatTimeShort(context: Context, time: Long?): String? =
    time?.let { android.text.format.DateFormat.getTimeFormat(context).format(Date(it)) }

// Today's times show the time of day, older ones the date.
fun formatTimeOrDate(context: Context, date: Date?): String? {
    date ?: return null
    return if (DateUtils.isToday(date.time)) formatTimeShort(context, date.time)
    else DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE)
}

// A date with its year, as the locale writes it ("March 12, 2024").
fun formatTimestamp(context: Context, time: Long?): String? =
    time?.let { DateUtils.formatDateTime(context, it, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR) }

// The parts of a countdown "hh:mm:ss:cc"; hours are not wrapped at a day.
fun formatHours(millis: Long): String = twoDigits(millis / 3_600_000L)

fun formatMinutes(millis: Long): String = twoDigits(millis / 60_000L % 60)

fun formatSeconds(millis: Long): String = twoDigits(millis / 1_000L % 60)

fun formatHundredths(millis: Long): String = twoDigits(millis / 10L % 100)

private fun twoDigits(value: Long): String = String.format(Locale.US, "%02d", value)

// The ISO code of a currency as the app shows it: the birr in any of its spellings is ETB,
// another code is upper-cased, and no currency is the app's own (ETB).
fun String?.toCurrencyCode(): String {
    val text = this?.trim()
    if (text.isNullOrEmpty()) return "ETB"
    return when (text.lowercase(Locale.ROOT)) {
        "br", "birr", "ብር", "etb" -> "ETB"
        else -> text.uppercase(Locale.ROOT)
    }
}

@JvmName("toCurrencyCodeOf")
fun toCurrencyCode(currency: String?): String = currency.toCurrencyCode()

/*
 * Pins app.util3's text formats, called both as extensions and as plain functions. It covers
 * grouped amounts, server timestamps, countdown parts and currency codes.
 */
package app.util3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FormatsTest {

    @Test
    fun amountsShowGroupingAndAtMostTwoDecimals() {
        assertEquals("1,234.5", formatDecimal("1234.50"))
        assertEquals("1,000,000", "1000000.0".formatDecimal())
        // 0.125 gives 0.13: the trailing 5 rounds up, not to the even 0.12.
        assertEquals("0.13", formatDecimal("0.125"))
        // a missing amount stays missing, so callers fall back to their "0.0"
        assertNull(formatDecimal(null))
        assertEquals("4.0", "4".formatOneDecimal())
    }

    @Test
    fun serverTimesParseAsUtcAndShowInTheLongForm() {
        val zone = TimeZone.getDefault()
        // Forced to UTC so the parsed 14:05 shows as 02:05 PM on any machine. The finally block
        // restores the zone for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertEquals("12 Mar 2024, 02:05 PM", "2024-03-12T14:05:09.000Z".parseDate().formatDateLong())
            assertEquals("Tue, Mar 12, '24", formatDateWeekday(parseDate("2024-03-12T14:05:09Z")))
            assertNull(parseDate("not a date"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun countdownPartsAreTwoDigitsAndHoursRunPastADay() {
        // 26 h 5 min 7 s 420 ms: the hours stay 26 instead of wrapping to 02, and 420 ms shows as
        // 42 hundredths.
        val millis = ((26L * 60 + 5) * 60 + 7) * 1000 + 420
        assertEquals("26:05:07:42", "${formatHours(millis)}:${formatMinutes(millis)}:${formatSeconds(millis)}:${formatHundredths(millis)}")
    }

    @Test
    fun birrInAnySpellingIsEtb() {
        assertEquals("ETB", "ብር".toCurrencyCode())
        assertEquals("ETB", toCurrencyCode(" Birr "))
        assertEquals("USD", "usd".toCurrencyCode())
    }
}

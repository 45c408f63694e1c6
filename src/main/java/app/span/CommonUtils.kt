/*
 * Static helpers, callable from Java, for writing SharedPreferences, masking integer flag fields
 * and concatenating strings.
 */
package app.span

import android.content.SharedPreferences
import android.os.Bundle
import android.text.SpannableStringBuilder
import app.text.StringUtils
import java.util.HashMap

object CommonUtils {
    @JvmStatic
    fun putStringPreference(prefs: SharedPreferences, key: String?, value: String?) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously,
        // reporting no result.
        prefs.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putBooleanPreference(prefs: SharedPreferences, key: String?, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun combineFlags(a: Int, b: Int, c: Int, d: Int): Int {
        // Bit 0x80 is always set; for example a=1, b=2, c=0, d=0 gives 0x83, which is 131.
        return a or b or c or 0x80 or d
    }

    @JvmStatic
    fun extractLevelBits(flags: Int): Int {
        // Keeps only bits 0x80 and 0x100; for example 0x183 becomes 0x180.
        return flags and 0x180
    }

    @JvmStatic
    fun getFlagBit(flags: Int): Int {
        return flags and 0x40
    }

    @JvmStatic
    fun isTerminalLevel(level: Int): Boolean {
        // Levels 4 and 5 are terminal, 1 to 3 are not, and any other value throws
        // NullPointerException.
        return when (level) {
            1 -> false
            2 -> false
            3 -> false
            4 -> true
            5 -> true
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun isTypeMatch(typeFlags: Int, requirePrimary: Boolean): Boolean {
        // Only the low three bits count: 4 always matches, and 3 matches only when requirePrimary
        // is true, so 0x0B matches only with requirePrimary.
        val lower = typeFlags and 7
        return lower == 4 || (requirePrimary && lower == 3)
    }

    @JvmStatic
    fun trimmedLength(text: String): Int {
        val trimmed = StringUtils.trim(text).toString()
        return trimmed.length
    }

    @JvmStatic
    fun appendAndMeasure(text: String?, suffix: String?, builder: SpannableStringBuilder): Int {
        // Kotlin string concatenation renders a null text or suffix as "null"; the result is the
        // builder's total length after appending.
        builder.append(text + suffix)
        return builder.length
    }

    @JvmStatic
    fun appendAndCheck(text: String?, suffix: String?, builder: SpannableStringBuilder, marker: String?): SpannableStringBuilder {
        return builder.append(text + suffix)
    }

    @JvmStatic
    fun newClassCastException(iterator: Iterator<*>): ClassCastException {
        // Advances the iterator by one and throws if that element is null; otherwise the exception
        // is returned, not thrown.
        iterator.next()!!
        return ClassCastException()
    }

    @JvmStatic
    fun putTwoEntries(map: HashMap<Int?, String?>, key1: Int?, value1: String?, key2: Int, value2: String?): Int? {
        map[key1] = value1
        // If key2 equals key1, this second value overwrites the first.
        map[key2] = value2
        return key2
    }

    @JvmStatic
    fun getFromEnd(index: Int, values: List<*>): Any? {
        // Indexes from the end: 1 gives the last element, while 0 or anything above the size
        // throws.
        return values[values.size - index]
    }

    @JvmStatic
    fun getBundleValue(bundle: Bundle, a: String?, b: String, c: String?, key: String?): Any? {
        return bundle[key]
    }

    @JvmStatic
    fun concatWithInt(value: Int, prefix: String?, suffix: String?): String {
        // A null prefix makes the StringBuilder constructor throw, unlike concatFour, which
        // renders nulls as "null".
        return StringBuilder(prefix).append(value).append(suffix).toString()
    }

    @JvmStatic
    fun concatWithObject(value: Any?, prefix: String?): String {
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun concatTwo(value: String?, suffix: String?): String {
        return StringBuilder(value).append(suffix).toString()
    }

    @JvmStatic
    fun concatThree(a: String?, b: String?, c: String?): String {
        return StringBuilder(a).append(b).append(c).toString()
    }

    @JvmStatic
    fun concatFour(a: String?, b: String?, c: String?, d: String?): String {
        return a + b + c + d
    }

    @JvmStatic
    fun concatFive(a: String?, b: String?, c: String?, d: String?, e: String?): String {
        return StringBuilder(a).append(b).append(c).append(d).append(e).toString()
    }

    @JvmStatic
    fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String?): String {
        // The builder is changed in place, and the returned string includes any text it already
        // held.
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendCharAndString(builder: StringBuilder, text: String?, ch: Char): String {
        builder.append(text)
        builder.append(ch)
        return builder.toString()
    }

    @JvmStatic
    fun buildInfoString(prefix: String?, a: Int, middle: String?, b: Int, suffix: String?): StringBuilder {
        // Returns the builder so callers can keep appending; for example "w=", 3, ", h=", 4, ""
        // gives "w=3, h=4".
        return StringBuilder(prefix).append(a).append(middle).append(b).append(suffix)
    }

    @JvmStatic
    fun throwNull() {
        throw NullPointerException()
    }
}

package app.input

/**
 * Text-field checks of the refund-account form.
 */
object InputUtils {
    /** Length without surrounding whitespace, so a blank field counts as empty. */
    @JvmStatic
    fun textLength(text: CharSequence): Int = text.trim().length
}

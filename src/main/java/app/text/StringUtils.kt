package app.text

// The string checks the screens run on server values and links.
object StringUtils {
    @JvmStatic
    fun trim(text: CharSequence?): CharSequence = text!!.trim()

    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean =
        text.contains(other, ignoreCase)

    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean =
        text.startsWith(prefix, ignoreCase)
}

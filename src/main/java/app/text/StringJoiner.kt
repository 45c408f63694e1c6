package app.text

/** Joins a fixed number of strings in order; a null part is written as "null", as string templates do. */
object StringJoiner {
    @JvmStatic
    fun concat3(a: String?, b: String?, c: String?): String = "$a$b$c"

    @JvmStatic
    fun concat5(a: String?, b: String?, c: String?, d: String?, e: String?): String = "$a$b$c$d$e"
}

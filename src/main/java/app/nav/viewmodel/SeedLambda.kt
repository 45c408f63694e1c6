package app.nav.viewmodel

/**
 * The seed function of a generated sequence: returns the value it was made with.
 */
class SeedLambda(@JvmField val value: Any?, @JvmField val arity: Int) : () -> Any? {
    override fun invoke(): Any? = value
}

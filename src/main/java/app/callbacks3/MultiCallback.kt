package app.callbacks3

/**
 * The listener a screen hands a widget (kind 1: the top-up screen's number keyboard). The widget's
 * key listeners read the screen back from target.
 */
class MultiCallback(@JvmField val target: Any? = null, val kind: Int = 0)

// Stand-in for com.davidmiguel:numberkeyboard (the top-up screen's number keyboard), which no
// registry serves: only the members the app calls. A plain layout that holds the listener the
// screen sets; the app's own click listeners (IndexedClickListener kind 1 for a digit,
// AmountShiftClickListener for the back key) read it back from S.
package com.davidmiguel.numberkeyboard

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class NumberKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The listener the screen set, as the key listeners read it. */
    @JvmField
    var S: Any? = null

    var listener: Any?
        get() = S
        set(value) {
            S = value
        }

    companion object T
}

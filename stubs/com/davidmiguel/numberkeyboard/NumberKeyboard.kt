// Stand-in for com.davidmiguel:numberkeyboard (the top-up screen's number keyboard), which no
// registry serves: only the members the app calls. A plain row of keys that holds the listener the
// screen sets; the keys' click listeners are the ones R8 merged into the app's classes
// (IndexedClickListener kind 1 for a digit, AmountShiftClickListener for the left and right
// auxiliary keys, the right one deleting a digit), which read the listener back from S.
package com.davidmiguel.numberkeyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.IndexedClickListener
import app.topup.AmountShiftClickListener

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

    /** Keys 0 to 9, then the left and right auxiliary keys. */
    val keys: List<View> = (0..9).map { digit ->
        TextView(context).apply { text = "$digit"; setOnClickListener(IndexedClickListener(digit, 1, this@NumberKeyboard)) }
    } + (0..1).map { aux -> TextView(context).apply { setOnClickListener(AmountShiftClickListener(this@NumberKeyboard, aux)) } }

    init {
        keys.forEach { addView(it) }
    }

    companion object T
}

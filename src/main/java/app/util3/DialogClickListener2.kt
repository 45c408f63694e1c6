package app.util3

import android.view.View
import androidx.cardview.widget.CardView

/**
 * The previous/next arrows of the variation image preview (app/dialog/ActionClickListener.kt).
 * Each arrow is given the other one: kind 0 is the left arrow, 1 the right. A tap hides the
 * tapped arrow and shows the other, so only the way back stays offered.
 */
class DialogClickListener2(val arrow: CardView, val otherArrow: CardView, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0, 1 -> {
                arrow.visibility = View.INVISIBLE
                otherArrow.visibility = View.VISIBLE
            }
        }
    }
}

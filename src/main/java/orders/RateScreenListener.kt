package orders

import android.view.View

/** A screen whose product rows can point the user at their rating bar with a guide. */
interface RateScreenListener {
    fun onGuideRv(view: View)
}

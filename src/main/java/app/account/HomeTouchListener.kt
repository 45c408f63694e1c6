package app.account

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.adapters.HomeListAdapter

/**
 * Touch on the home banner list (kind 1): the user takes over, so the banner auto-scroll stops.
 * The touch itself is not consumed.
 */
class HomeTouchListener(val adapter: HomeListAdapter, val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            HomeListAdapter.getAutoScrollTimer(adapter)?.cancel()
        }
        return false
    }
}

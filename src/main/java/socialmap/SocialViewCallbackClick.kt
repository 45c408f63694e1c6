package socialmap

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalrivex.social.views.main.ui.social.SocialFragment

/**
 * The toggle button of the social tab's group sheet: an expanded sheet (isBottom) is collapsed,
 * a collapsed one expanded; the sheet's own callback then lays the list out again.
 */
class SocialViewCallbackClick(private val fragment: SocialFragment, private val isBottom: Boolean) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val sheet = fragment.binding?.toolbar?.sheetLayout as LinearLayout? ?: return
        BottomSheetBehavior.from(sheet).state =
            if (isBottom) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
    }
}

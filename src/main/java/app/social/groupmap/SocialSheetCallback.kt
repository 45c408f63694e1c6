/*
 * Forwards bottom sheet state changes to SocialFragment.syncSelection, each time passing the
 * groups collected for the selected index and the showUser flag.
 */
package app.social.groupmap

import android.view.View
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SocialSheetCallback(
    private val fragment: SocialFragment

) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only STATE_EXPANDED passes true as the last argument. Hidden, half-expanded and
        // collapsed pass false, and transitional states such as dragging or settling are ignored,
        // so a sync happens only once the sheet comes to rest.
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                SocialFragment.syncSelection(fragment,
                    fragment.collectGroups(fragment.selectedSocialIndex),
                    fragment.showUser,
                    true
                )
            }

            BottomSheetBehavior.STATE_HIDDEN -> {
                SocialFragment.syncSelection(fragment,
                    fragment.collectGroups(fragment.selectedSocialIndex),
                    fragment.showUser,
                    false
                )
            }

            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                SocialFragment.syncSelection(fragment,
                    fragment.collectGroups(fragment.selectedSocialIndex),
                    fragment.showUser,
                    false
                )
            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                SocialFragment.syncSelection(fragment,
                    fragment.collectGroups(fragment.selectedSocialIndex),
                    fragment.showUser,
                    false
                )
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Slide offsets are not used; syncing depends only on the settled state.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Do nothing
    }
}

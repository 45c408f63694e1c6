/*
 * Handles a click in a home reward dialog. Only logged-in users with fetchOnly set reach the claim
 * path, which launches claimRewardFree in the presenter's viewModelScope when connected.
 * Logged-out users get the dialog closed and the sign-in sheet, while logged-in users without
 * fetchOnly only get the dialog closed.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import com.zalrivex.social.views.main.ui.home.HomeFragment
import kotlinx.coroutines.launch
import com.zalrivex.social.R

class DialogClickListener2(val fragment: HomeFragment, val dialog: AlertDialog, val fetchOnly: Boolean, val query: String?, val fromView: TextView?, val toView: TextView?, val cardView: CardView, val start: Int, val end: Int, val callback: SingleLayoutAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = dialog
        val query = query
        val callback = callback
        val cardView = cardView
        val start = start
        val end = end
        val fetchOnly = fetchOnly
        val fragment = fragment
        // A null viewModel or dataManager makes the login check fail, so that case is handled as
        // logged out.
        val viewModel = fragment.viewModel as HomePresenter?
        if (viewModel?.dataManager?.isLoggedIn() == true) {
            if (fetchOnly) {
                val presenter = fragment.viewModel as HomePresenter?
                if (presenter != null) {
                    // fromView, toView and query must be non-null only on this claim path; the
                    // other branches never read them.
                    val fromView = fromView!!
                    val toView = toView!!
                    // count spans start down to end inclusive. For example, start 5 and end 3 give
                    // 3.
                    val count = (start - end) + 1
                    if (presenter.dataManager.connect.get()) {
                        presenter.viewModelScope.launch { presenter.claimRewardFree(query!!, fromView, toView, cardView, count, callback, dialog) }
                        return
                    }
                    // Offline: tell the user while the home screen is still shown
                    val homeView = presenter.viewRef as HomeFragmentRef?
                    if ((if (homeView != null) (homeView as HomeFragment).view else null) != null) {
                        val attachedView = presenter.viewRef as HomeFragmentRef?
                        if (attachedView != null) {
                            (attachedView as BaseFragment).showToast(R.string.error_load_failed)
                        }
                        return
                    }
                }
                return
            } else {
                dialog.dismiss()
                return
            }
        } else {
            dialog.dismiss()
            fragment.showSignInSheet(0, false, null)
            return
        }
    }
}

package app.share.group

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.views.share.ShareActivity
import scheduler.SchedulerProvider

/**
 * Presenter of the group share screen: the group is loaded by FetchGroupSuspend, the links are
 * built by the activity; this copies the general link.
 */
class ShareGroupPresenter(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<ShareView>(dataManager, schedulerProvider) {

    /** The data manager as the share binding reads it (its settings). */
    @JvmField
    val preferencesHelper: PreferencesHelper = dataManager

    /** Copies the share link; before the link exists it is built, as a share would. */
    fun copyLink() {
        val activity = viewRef as ShareActivity? ?: return
        val link = activity.shareText
        if (link == null) {
            activity.showNonCancelableProgress(true)
            activity.generateShareLink()
            return
        }
        activity.trackShare("Common_Copy")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Group Link", link))
        activity.showToastResId(R.string.link_copied)
    }
}

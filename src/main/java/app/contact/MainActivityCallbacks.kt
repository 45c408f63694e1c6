/*
 * Implements activity-result, task and navigation callbacks for MainActivity in one class, where
 * the kind given at construction picks how the result, failure and cancel handlers behave, so each
 * instance is made for one use. Results cover a call permission, the Play update flow and the
 * notification permission. Failures and cancellations show a snackbar, with kind 3 instead logging
 * and initializing the screen. The navigation callbacks ignore kind, and onComplete turns a review
 * request into the in-app review flow.
 */
package app.contact

import app.contact.DialogCloseListener as DialogClickListener
import android.os.Build
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.util3.AppUtils
import logging.AppLogger
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.deferred.DeferredTask
import com.zalrivex.social.views.main.MainActivity
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView
import com.google.android.play.core.review.ReviewInfo
import com.zalrivex.social.R

/**
 * Shared listener for MainActivity callbacks.
 * kind selects the behavior of the result, failure and cancel callbacks.
 */
class MainActivityCallbacks(
    val activity: MainActivity,
    val kind: Int,
) : ActivityResultCallback<Any?>, OnFailureListener, OnCanceledListener, NavigationBarView.OnItemReselectedListener, NavigationBarView.OnItemSelectedListener, OnCompleteListener<ReviewInfo> {

    /**
     * Kind 0 and every kind other than 1 expect a Boolean result, and kind 1 expects an
     * ActivityResult. A result of any other type throws ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // A granted permission places the call only when dialPhone holds a number; a
                // denied one does nothing.
                val b = result as Boolean
                if (b) {
                    val num = activity.dialPhone
                    if (num != null) activity.callPhone(num)
                }
            }
            1 -> {
                val result = result as ActivityResult

                // Cancelled and failed update results both call checkForUpdates to ask again; the
                // code treats 1 as failure, and any other code falls through without action.
                when (result.resultCode) {
                    android.app.Activity.RESULT_OK -> {
                        AppLogger.instance.log(3, "LogAppShop : " + "Update Result Ok")
                    }
                    android.app.Activity.RESULT_CANCELED -> {
                        AppLogger.instance.log(3, "LogAppShop : " + "Update Result Cancelled")
                        activity.checkForUpdates()
                    }
                    1 -> {
                        AppLogger.instance.log(3, "LogAppShop : " + "Update Result Failure")
                        activity.checkForUpdates()
                    }
                }
            }
            else -> {
                val val2 = result as Boolean
                // Together the two version checks admit only API 33 and later, and a dialog
                // appears only when the permission was denied.
                if (!val2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Both branches fill the same dialog_confirm layout and differ only in the
                    // string pair, permission versus settings, and in the kinds passed to the
                    // cancel and confirm listeners: 1 and 0 here, 2 and 1 below.
                    if (AppUtils.shouldShowRationale(activity)) {
                        val view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null)
                        val tv1 = view.findViewById<android.widget.TextView>(R.id.dialogTitle)
                        val tv2 = view.findViewById<android.widget.TextView>(R.id.dialogMessage)
                        val tv3 = view.findViewById<android.widget.TextView>(R.id.dialogConfirmText)
                        val tv4 = view.findViewById<android.widget.TextView>(R.id.dialogCancelText)
                        val lla = view.findViewById<android.widget.LinearLayout>(R.id.dialogCancelLayout)
                        val card = view.findViewById<androidx.cardview.widget.CardView>(R.id.dialogConfirmCard)
                        tv1.setText(activity.getString(R.string.notification_permission_title))
                        tv2.setText(activity.getString(R.string.notification_permission_message))
                        tv3.setText(activity.getString(R.string.notification_allow))
                        tv4.setText(activity.getString(R.string.dialog_cancel))
                        val builder = AlertDialogBuilder(activity, R.style.DialogTheme)
                        builder.setView(view)
                        // Cancelable, so a back press closes the dialog without running either
                        // listener.
                        builder.setCancelable(true)
                        val dialog = builder.create()
                        lla.setOnClickListener(DialogClickListener(dialog, 1))
                        card.setOnClickListener(DialogActionListener(dialog, activity, 0))
                        dialog.show()
                    } else {
                        val view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null)
                        val tv1 = view.findViewById<android.widget.TextView>(R.id.dialogTitle)
                        val tv2 = view.findViewById<android.widget.TextView>(R.id.dialogMessage)
                        val tv3 = view.findViewById<android.widget.TextView>(R.id.dialogConfirmText)
                        val tv4 = view.findViewById<android.widget.TextView>(R.id.dialogCancelText)
                        val lla = view.findViewById<android.widget.LinearLayout>(R.id.dialogCancelLayout)
                        val card = view.findViewById<androidx.cardview.widget.CardView>(R.id.dialogConfirmCard)
                        tv1.setText(activity.getString(R.string.notification_settings_title))
                        tv2.setText(activity.getString(R.string.notification_settings_message))
                        tv3.setText(activity.getString(R.string.notification_allow))
                        tv4.setText(activity.getString(R.string.dialog_cancel))
                        val builder = AlertDialogBuilder(activity, R.style.DialogTheme)
                        builder.setView(view)
                        builder.setCancelable(true)
                        val dialog = builder.create()
                        lla.setOnClickListener(DialogClickListener(dialog, 2))
                        card.setOnClickListener(DialogActionListener(dialog, activity, 1))
                        dialog.show()
                    }
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        when (kind) {
            // A failed dynamic link lookup still calls initScreen, so the screen is set up without
            // a link.
            3 -> {
                Log.e("ShopAppMain error", "getDynamicLink:onFailure", e)
                activity.initScreen()
            }
            5 -> {
                activity.showSnackbar(activity.getString(R.string.error_link_failed), false)
                AppLogger.instance.log(Log.ERROR, "LogAppShop : " + "${e.message}  ${e.localizedMessage}   ${e}")
            }
            9 -> {
                // Kind 9 shows a snackbar with empty text but logs the same details as kind 5 and
                // the default branch, which behave identically.
                activity.showSnackbar("", false)
                AppLogger.instance.log(Log.ERROR, "LogAppShop : " + "${e.message}  ${e.localizedMessage}   ${e}")
            }
            else -> {
                activity.showSnackbar(activity.getString(R.string.error_link_failed), false)
                AppLogger.instance.log(Log.ERROR, "LogAppShop : " + "${e.message}  ${e.localizedMessage}   ${e}")
            }
        }
    }

    override fun onCanceled() {
        when (kind) {
            // Kind 8 shows an empty snackbar; kind 4 and every other kind show the link error
            // message.
            4 -> {
                activity.showSnackbar(activity.getString(R.string.error_link_failed), false)
            }
            8 -> {
                activity.showSnackbar("", false)
            }
            else -> {
                activity.showSnackbar(activity.getString(R.string.error_link_failed), false)
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        activity.showTabFragment(id)
        // Returning true lets the navigation bar mark the item as selected after showTabFragment
        // runs.
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        val actData = activity.dataHolder
        // The == true check counts a null dataHolder or dataManager as logged out, so such users
        // get the sign-in sheet on reselect.
        if (actData?.dataManager?.isLoggedIn() == true) {
            // Logged-in users: reselecting a tab does nothing
        } else {
            // Item R.id.nav_home never opens the sign-in sheet. Any other reselected tab opens it
            // with that item's id.
            if (item.getItemId() != R.id.nav_home) {
                activity.showSignInSheet(item.getItemId())
            }
        }
    }

    override fun onComplete(task: Task<ReviewInfo>) {
        val actData = activity.dataHolder
        if (actData != null) {
            // The rate flag is cleared before the task is checked, so it is cleared whether or not
            // the request succeeded.
            actData.dataManager?.setRateApp(false)
        }
        if (task.isSuccessful()) {
            // Task succeeded, proceed to launch the in-app review UI.
            val reviewInfo: ReviewInfo? = task.result
            // With a null result or reviewManager no flow is launched and nothing else happens;
            // otherwise the flow's completion and failure go to DeferredTask kinds 7 and 8.
            val flow = if (reviewInfo != null) activity.reviewManager?.launchReviewFlow(activity, reviewInfo) else null
            if (flow != null) {
                flow.addOnCompleteListener(DeferredTask(7))
                    ?.addOnFailureListener(DeferredTask(8))
            }
        } else {
            // Task failed: log the error.
            try { AppLogger.instance.log(Log.ERROR, "LogAppShop : " + "Review error: ${task.getException()}") } catch (e: Exception) { e.printStackTrace() }
        }
    }

} // end class MainActivityCallbacks

/*
 * Handles the submit button of a driver rating dialog. It reads the chosen score from countRef and
 * a still-open flag from flagRef, both shared Ref holders. It then builds a RatingDriverRequest
 * from the driver id, the score and the typed comment, dismisses the dialog and passes the request
 * to the activity's presenter. Both mode branches run the same steps.
 */
package app.contact

import android.text.Editable
import android.view.View
import android.widget.EditText
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.rating.RatingDriverRequest
import com.zalrivex.social.views.main.MainActivity
import androidx.appcompat.app.AlertDialog as AppDialog
import app.torlelia.FilterState
import app.text.StringUtils as StringUtil
import kotlin.jvm.internal.Ref
import com.zalrivex.social.R

class RatingSubmitListener(
    val countRef: Ref.IntRef,
    val flagRef: Ref.BooleanRef,
    val activity: MainActivity,
    val editText: EditText,
    val driverId: String,
    val dialog: AppDialog,
    val mode: Int,
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val rating = countRef.element
                // flagRef guards against submitting twice
                if (rating > 0 && flagRef.element) {
                    // Clearing the flag before any other work makes later clicks fall through both
                    // branches and do nothing.
                    flagRef.element = false
                    // Scores of 3 or more also record setRateApp(true): a score of 3 records it, 2
                    // does not.
                    if (rating >= 3) {
                        val state = activity.presenter as FilterState?
                        if (state != null) {
                            val dataManager = state.dataManager as DataManager?
                            if (dataManager != null) {
                                dataManager.setRateApp(true)
                            }
                        }
                    }
                    var trimmed: String? = null
                    val text: Editable? = editText.getText()
                    if (text != null) {
                        trimmed = StringUtil.trim(text.toString()).toString()
                    }
                    var comment = ""
                    // Trimming only decides whether a comment exists; the text is sent as typed. "
                    // ok " is sent with its spaces, and "   " becomes "".
                    if (trimmed != null && trimmed.length != 0) {
                        comment = editText.getText()!!.toString()
                    }
                    val request = RatingDriverRequest(driverId, countRef.element, comment)
                    dialog.dismiss()
                    activity.feedbackShown = false
                    val presenter = activity.presenter as FilterState?
                    if (presenter != null) {
                        presenter.submitRating(request)
                    }
                } else if (flagRef.element) {
                    activity.showMessageResId(R.string.error_rating_required)
                }
            }

            else -> {
                // Repeats the mode 0 steps one for one.
                val rating = countRef.element
                if (rating > 0 && flagRef.element) {
                    flagRef.element = false
                    if (rating >= 3) {
                        val state: FilterState? = activity.presenter as FilterState?
                        if (state != null) {
                            val dataManager = state.dataManager as DataManager?
                            if (dataManager != null) {
                                dataManager.setRateApp(true)
                            }
                        }
                    }
                    var trimmed: String? = null
                    val text: Editable? = editText.getText()
                    if (text != null) {
                        trimmed = StringUtil.trim(text.toString()).toString()
                    }
                    var comment = ""
                    if (trimmed != null && trimmed.length != 0) {
                        comment = editText.getText()!!.toString()
                    }
                    val request = RatingDriverRequest(driverId, countRef.element, comment)
                    dialog.dismiss()
                    activity.feedbackShown = false
                    val presenter = activity.presenter as FilterState?
                    if (presenter != null) {
                        presenter.submitRating(request)
                    }
                } else if (flagRef.element) {
                    activity.showMessageResId(R.string.error_rating_required)
                }
            }
        }
    }
}

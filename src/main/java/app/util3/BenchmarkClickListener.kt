/*
 * Turns a click into an action on a TelnoLorDialog, using an integer code fixed when the listener
 * is built. Depending on the code it dismisses the dialog, hands it back to the hosting
 * TelnoLorActivity, places a bid, claims a reward, redraws it for a new view state or leaves for
 * MainActivity. The presenter, current product and view state are read from TelnoLorDialog's
 * companion, so they must be set before a click arrives.
 */
package app.util3

import android.content.Intent
import android.view.View
import telnolor.TelnoLorPresenter
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import com.zalrivex.social.views.main.MainActivity

class BenchmarkClickListener(bottomSheetDialogFragment: TelnoLorDialog, action: Int) : View.OnClickListener {
    val dialog: TelnoLorDialog
    val action: Int

    init {
        this.dialog = bottomSheetDialogFragment
        this.action = action
    }

    override fun onClick(v: View?) {
        when (action) {
            0 -> dialog.dismiss()

            1, 2, 3, 4, 12 -> {
                (TelnoLorDialog.presenter?.view() as TelnoLorActivity?)?.onBenchmarkDialogDismissed(dialog)
            }

            5 -> {
                // With no presenter or view attached, the click does nothing and the dialog stays
                // open.
                val view = TelnoLorDialog.presenter?.view() ?: return
                (view as TelnoLorActivity)
                dialog.dismiss()

                (view.dataHolder as TelnoLorPresenter?)?.dataManager?.setExtraProcessed(false)

                val intent = Intent(view, MainActivity::class.java)
                intent.putExtra("INTENT_MAIN_POS", 5)
                view.startActivity(intent)
                // The extra asks MainActivity for position 5, and finishAffinity closes the
                // activities below this one in its task.
                view.finishAffinity()
            }

            6 -> dialog.dismiss()
            7, 8 -> dialog.placeBid()
            9 -> {
                val product: TelnoLorProduct? = TelnoLorDialog.currentProduct
                val rewardFirst = product?.rewardFirst?.trim()
                val hasBidderReward = rewardFirst != null && rewardFirst.length != 0

                // A rewardFirst of "  " trims to empty and gives state 6, and a null product also
                // gives 6; any non-blank text gives 7.
                TelnoLorDialog.viewState = if (hasBidderReward) 7 else 6

                dialog.updateUiForState()
            }
            10, 11 -> dialog.claimReward()
            else -> (TelnoLorDialog.presenter?.view() as TelnoLorActivity?)?.onBenchmarkDialogDismissed(dialog)
        }
    }
}

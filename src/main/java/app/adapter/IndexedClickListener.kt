/*
 * Handles clicks that carry a position index and chooses the behaviour by type. Type 1 turns a
 * number keyboard digit into a new top-up amount, type 2 toggles a single-choice filter in a list
 * adapter, and any other type claims a reward in an address adapter. Each branch changes the
 * adapter or activity reached through target, then notifies it so the screen redraws.
 */
package app.adapter


import androidx.lifecycle.viewModelScope
import android.view.View
import app.callbacks3.MultiCallback
import app.adapter2.MultiTypeListAdapter
import address.location.AddressAdapter
import coroutines.CoroutineLauncher
import app.util3.TelnoLorDialog
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorReward
import com.zalrivex.social.views.topup.TopUpActivity
import com.davidmiguel.numberkeyboard.NumberKeyboard
import telnolor.FetchUserLambda
import com.zalrivex.social.R

class IndexedClickListener(val index: Int, val type: Int, val target: Any) : View.OnClickListener {
    /**
     * Reward claims always use type 3 with the adapter as target, which the else branch handles.
     */
    constructor(adapter: AddressAdapter, reward: TelnoLorReward, index: Int) : this(index, 3, adapter)
    override fun onClick(view: View?) {
        when (type) {
            1 -> {
                NumberKeyboard.T
                val keyboard = target as NumberKeyboard
                val listener = keyboard.S
                if (listener != null) {
                    // The keyboard's listener must wrap a TopUpActivity in its target. That
                    // activity's selectedAmount is the running value the digit extends.
                    val activity = (listener as MultiCallback).target as TopUpActivity
                    val current = activity.selectedAmount
                    val amount: Double
                    // Below 1, the digit replaces the value: index 0 keeps it at 0.0, and index 7
                    // gives 7.0.
                    if (current < 1 && index == 0) {
                        amount = 0.0
                        activity.selectedAmount = 0.0
                    } else if (current < 1) {
                        amount = index.toDouble()
                        activity.selectedAmount = amount
                    } else {
                        // From 1 upward the digit is appended as current*10+index, so 12.0 and 5
                        // give 125.0. For values under 10 the integer part is joined with the
                        // digit as text instead, so 4.5 and 3 give 43.0 rather than 48.0.
                        var value = (current * 10) + index
                        if (current < 10) {
                            val whole = current.toInt()
                            try {
                                value = (whole.toString() + index).toDouble()
                            } catch (exp: Exception) {
                                exp.printStackTrace()
                            }
                        }
                        amount = value
                        activity.selectedAmount = value
                    }
                    // The new amount is stored on the activity, then selected in its adapter, then
                    // shown, in that order.
                    activity.amount = amount
                    activity.adapter.selectAmount(amount)
                    activity.updateAmountView()
                }
            }
            2 -> {
                val adapter = target as MultiTypeListAdapter
                var selectedIndex: Int? = null
                // Every item must be a Filter. This finds a selected item other than the clicked
                // one; if several are selected, only the last one found is cleared.
                adapter.items.forEachIndexed { position: Int, item: Any? ->
                    val filter = item as Filter
                    if (position != index && filter.isSelect) {
                        selectedIndex = position
                    }
                }
                val items = adapter.items
                if (selectedIndex != null) {
                    (items[selectedIndex!!] as Filter).isSelect = false
                    adapter.notifyItemChanged(selectedIndex!!)
                }
                (items[index] as Filter).isSelect = !(items[index] as Filter).isSelect
                adapter.notifyItemChanged(index)
            }
            else -> {
                val adapter = (target as AddressAdapter)
                // Runs only while no reward is selected; once one is marked, later clicks on any
                // item do nothing.
                if (adapter.items.find { (it as TelnoLorReward).isSelected } == null) {
                    val dialog = adapter.tag as TelnoLorDialog?
                    if (dialog != null) {
                        val label = dialog.rewardLabel
                        if (label != null) {
                            label.text = dialog.getString(R.string.reward_claimed)
                        }
                        val presenter = TelnoLorDialog.presenter
                        if (presenter != null) {
                            val gameId = TelnoLorDialog.savedMessage
                            // The fetch runs in the presenter's viewModelScope, so it is cancelled
                            // when that view model is cleared. The saved message is passed as the
                            // game id.
                            CoroutineLauncher.launch(
                                presenter.viewModelScope, FetchUserLambda(
                                    presenter,
                                    gameId,
                                    0,
                                    null
                                )
                            )
                        }
                        dialog.updateActionCards(true)
                    }
                    val items = adapter.items
                    // The dialog updates above happen even when index is out of range; only the
                    // marking of the item is guarded by this size check.
                    if (index < items.size) {
                        (items[index] as TelnoLorReward).isSelected = true
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }
}

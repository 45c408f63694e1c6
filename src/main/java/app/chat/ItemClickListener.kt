/*
 * Dispatches clicks from many list rows and dialogs through one View.OnClickListener, choosing the
 * action by the integer type given at construction. The target and v arguments are cast per branch
 * to the expected models, adapters, activities or dialogs, so a caller must pair each type with
 * matching objects or onClick throws a ClassCastException. Most branches either update selection
 * flags in an adapter's item list and notify the changed rows, or hand off to a host activity,
 * presenter or listener. Any type outside 0 to 10 falls to the language-selection branch.
 */
package app.chat

import app.adapter.MultiViewAdapter
import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.LanguageCode
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistory
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorMarket
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.seller.SellerGroup
import com.zalrivex.social.views.chat.ChatSocketActivity
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.walkthrough.WalkthroughActivity
import coroutines.CoroutineLauncher
import app.deals.DealAdapter
import androidx.appcompat.app.AlertDialog as AlertDialog3
import telnolor.FetchMarketsLambda
import telnolor.TelnoLorAdapter
import telnolor.TelnoLorPresenter
import telnolor.ItemViewHolder
import app.group.GroupAdapter
import language.LanguageAdapter
import app.util3.TelnoLorDialog

/**
 * type selects the branch in onClick; target and v are left untyped and are cast inside that
 * branch.
 */
class ItemClickListener constructor(
    private val type: Int,
    private val target : Any?,
    private val v : Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(type){
            0 -> {
                val msg = (target as Message)
                if (msg.isFailed) {
                    val adapter = (v as MultiViewAdapter)
                    // Resending goes ahead only when no row in the list is marked as sending, and
                    // every item must be a Message or the cast throws.
                    if ((adapter.items as ArrayList<*>).firstOrNull { (it as Message).isSending } == null) {
                        var position: Int? = null
                        (adapter.items as ArrayList<*>).forEachIndexed { index, item ->
                            if (msg.id == (item as Message).id) {
                                // If several rows share the id, the last matching index wins.
                                position = index
                            }
                        }
                        // The failed row is removed and notified before its text is sent again
                        // through the host ChatSocketActivity; if the text is null, onClick
                        // returns at that point with the row already gone.
                        position?.let {
                            (adapter.items as ArrayList<*>).removeAt(it)
                            adapter.notifyItemRemoved(it)
                            (adapter.host as ChatSocketActivity?)?.sendMessage(msg.message ?: return)
                        }
                    }
                }
            }
            1 -> {
                (target as FavoriteActivity).apply {
                    // The open dialog is dismissed before joining the deal for the clicked
                    // product.
                    alertDialog?.dismiss()
                    joinGroupDeal(v as Product)
                }
            }
            2 -> {
                (target as TelnoLorAdapter).activity?.openBenchmarkHistory(v as TelnoLorHistory)
            }
            3 -> {
                val market = (target as TelnoLorMarket)
                val adapter = (v as MultiViewAdapter)
                // A market can be chosen only when it is not already selected and not submitted;
                // clicking a submitted market instead shows a toast, and only when the host is a
                // TelnoLorDialog.
                if (!market.isSelect && market.isSubmitted != true) {
                    var itemToUnselect: Int? = null
                    var itemToSelect: Int? = null
                    (adapter.items as ArrayList<*>).forEachIndexed { index, any ->
                        if ((any as TelnoLorMarket).isSelect && any.id != market.id)
                            itemToUnselect = index
                        else if (any.id == market.id)
                            itemToSelect = index
                    }
                    (adapter.items as ArrayList<*>).forEach { (it as TelnoLorMarket).isSelect = false }
                    ((adapter.items as ArrayList<*>).find { (it as TelnoLorMarket).id == market.id } as TelnoLorMarket?)?.isSelect = true
                    // Only the two affected rows are redrawn; for example, with market A selected
                    // at index 0 and C clicked at index 2, itemToUnselect is 0 and itemToSelect is
                    // 2.
                    itemToUnselect?.let { adapter.notifyItemChanged(it) }
                    itemToSelect?.let { adapter.notifyItemChanged(it) }
                    (adapter.host as TelnoLorDialog?)?.selectedMarket = market
                } else if (market.isSubmitted == true && (adapter.host as TelnoLorDialog?) != null) {
                    (TelnoLorDialog.presenter?.view() as BaseActivity?)?.showToastResId(R.string.market_of_submitted_product)
                }
            }
            4 -> {
                val adapter = (target as MultiViewAdapter)
                val activity = adapter.host as TelnoLorActivity?
                if (activity != null) {
                    val product = (v as TelnoLorProduct)
                    if (activity.canOpenHistory) {
                        // A product counts as fully submitted when total is above zero and equals
                        // submitted: total 5 and submitted 5 shows the no-history toast, while
                        // total 5 and submitted 3, or a null total, goes on to load markets.
                        if (!(product.total != null && product.total!! > 0 && product.total == product.submitted)) {
                            val productId = product.id
                            if (productId != null) {
                                // canOpenHistory is cleared before loading so further taps are
                                // ignored; within this method it is set back to true only on the
                                // offline path.
                                activity.canOpenHistory = false
                                val presenter = activity.dataHolder as TelnoLorPresenter?
                                if (presenter != null) {
                                    if (!presenter.dataManager.connect.connected) {
                                        (presenter.view() as BaseActivity?)?.showErrorResId(R.string.error_load_failed)
                                        (presenter.view() as TelnoLorActivity?)?.canOpenHistory = true
                                    } else {
                                        // The markets fetch runs in the presenter's
                                        // viewModelScope, so it is cancelled when that ViewModel
                                        // is cleared.
                                        CoroutineLauncher.launch(presenter.viewModelScope, FetchMarketsLambda(presenter, productId, product, null))
                                    }
                                }
                            }
                        } else
                            activity.showToastResId(R.string.product_has_no_history)
                    }
                }
            }
            5 -> (target as ItemViewHolder).selectSellerGroup(v as SellerGroup)
            6 -> (target as DealAdapter).listener?.onProductClicked(v as Product, false)
            7 -> {
                val activity = (target as MultiViewAdapter).host as TorleLiaActivity?
                if (activity != null) {
                    (v as TorleLiaProduct).apply {
                        // The game-transit flag is set in the data manager before the start screen
                        // is launched.
                        activity.dataHolder?.dataManager?.setGameTransit(true)
                        activity.startActivity(Intent(activity, TorleLiaStartActivity::class.java).apply {
                            putExtra("INTENT_GAME_ID", idGame)
                            putExtra("INTENT_GAME_PRODUCT_ID", id)
                            putExtra("INTENT_GAME_PRODUCT", v)
                            putExtra("INTENT_GAME_IS_HOW", true)
                            // Game name and image are forwarded from this activity's own launching
                            // intent rather than taken from the product.
                            putExtra("INTENT_GAME_NAME", activity.intent.getStringExtra("INTENT_GAME_NAME"))
                            putExtra("INTENT_GAME_IMAGE", activity.intent.getStringExtra("INTENT_GAME_IMAGE"))
                        })
                    }
                }
            }
            8 -> (target as GroupAdapter).guideAdapter?.onGroupSelected(v as Group)
            9 -> {
                (target as AlertDialog3).dismiss()
                (v as GroupFailedActivity).onTutorialComplete()
            }
            10 -> {
                target as WalkthroughActivity
                val currentSelection = target.slideHelper.getSelectedLanguage()
                val previousSelection = target.dataHolder?.dataManager?.currentLanguage
                // Without a selected language nothing is saved, and the dialog stays open while a
                // toast asks for a choice.
                if (currentSelection != null) {
                    target.dataHolder?.dataManager?.currentLanguage = currentSelection.codeCountry
                    target.dataHolder?.dataManager?.currentLanguageName = currentSelection.name
                    val newLanguage = target.dataHolder?.dataManager?.currentLanguage
                    val 옛날 = previousSelection
                    // refreshLanguageLogo receives whether the stored language code changed,
                    // comparing the value read before the update with the one read after it.
                    target.refreshLanguageLogo(옛날 != newLanguage)
                    (v as AlertDialog3).dismiss()
                } else {
                    target.showToastResId(R.string.select_a_language)
                }
            }
            else -> {
                (target as LanguageAdapter).apply {
                    // Only one item stays selected: every item is cleared, then the one whose
                    // codeCountry matches is marked, and the whole list is redrawn because the
                    // earlier selection's index is not tracked.
                    val locale = v as LanguageCode
                    items.forEach { (it as LanguageCode).selected = false }
                    (items.find { (it as LanguageCode).codeCountry == locale.codeCountry } as LanguageCode?)?.selected = true
                    notifyDataSetChanged()
                }
            }
        }
    }
}

/*
 * Binds the group-failed screen to a GroupFailedViewModel held in homeState and sends its taps to
 * the hosting GroupFailedActivity. The constructor maps thirteen views, clears tags on the
 * clickable ones, creates five ClickListener objects with ids 1 to 5 and leaves only the listener
 * bit dirty. executeBindings() then attaches all five listeners. onClick() looks up the activity
 * through the model's navigator on every tap, so a tap before setVariable(), or while the
 * navigator is null, does nothing. Id 2 is the main path: it either opens a groups dialog and
 * starts loading a product's groups, or returns to MainActivity.
 */
package app.ui.binding

import androidx.databinding.ViewDataBinding

import android.app.Dialog
import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ItemClickListener
import app.cart.group.DialogDismissListener
import app.group.GroupAdapter
import app.group2.GroupFailedActivityRef
import app.group2.GroupFailedViewModel
import callback.ClickHandler
import callback.ClickListener
import app.util3.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.main.MainActivity
import androidx.appcompat.app.AlertDialog
import com.zalrivex.social.R

class GroupFailedBinding private constructor(
    view: View,
    bindings: Array<out Any?>
) : HomeContentBinding(
    view,
    bindings[3] as CardView,
    bindings[11] as CardView,
    bindings[4] as CardView,
    bindings[7] as LinearLayout,
    bindings[8] as LinearLayout,
    bindings[12] as RecyclerView,
    bindings[10] as TextView
),
    ClickHandler {

    /**
     * Thirteen slots are filled. Index 0 is the ScrollView root, 1 to 5 are the views whose tags
     * are cleared in init, and 6 to 12 come from the ids in viewsWithIds.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 13, null, viewsWithIds))

    // Bit 1: view model changed, bit 2: listeners not yet bound
    @JvmField
    var dirtyFlags = -1L

    @JvmField
    val closeLayout: LinearLayout

    @JvmField
    val actionText: TextView

    @JvmField
    val extraLayout: LinearLayout

    @JvmField
    val secondaryButtonClickListener: ClickListener

    @JvmField
    val extraLayoutClickListener: ClickListener

    @JvmField
    val actionTextClickListener: ClickListener

    @JvmField
    val reloadButtonClickListener: ClickListener

    @JvmField
    val closeLayoutClickListener: ClickListener

    init {
        // These mapped views are only type-checked
        bindings[9] as TextView
        bindings[6] as TextView
        headerCard.setTag(null)
        infoCard.setTag(null)
        (bindings[0] as ScrollView).setTag(null)
        closeLayout = bindings[1] as LinearLayout
        closeLayout.setTag(null)
        actionText = bindings[2] as TextView
        actionText.setTag(null)
        extraLayout = bindings[5] as LinearLayout
        extraLayout.setTag(null)
        setRootTag(view)
        // Ids match views as they are wired in executeBindings(): 1 is closeLayout, 2 is
        // actionText, 3 is headerCard, 4 is infoCard and 5 is extraLayout.
        secondaryButtonClickListener = ClickListener(4, 0, this)
        extraLayoutClickListener = ClickListener(5, 0, this)
        actionTextClickListener = ClickListener(2, 0, this)
        reloadButtonClickListener = ClickListener(3, 0, this)
        closeLayoutClickListener = ClickListener(1, 0, this)
        synchronized(this) {
            // Only the listener bit is left pending, so the first executeBindings() attaches all five listeners.
            dirtyFlags = 2L
        }
        requestRebind()
    }

    override fun onClick(i: Int) {
        when (i) {
            1 -> {
                // Id 1 closes the activity. Every branch returns quietly when the model or its
                // navigator is null.
                val model = homeState ?: return
                val navigator = model.getNavigator() as GroupFailedActivityRef? ?: return
                (navigator as GroupFailedActivity).finish()
            }
            2 -> {
                val model = homeState ?: return
                val navigator = model.getNavigator() as GroupFailedActivityRef? ?: return
                // The navigator must be a GroupFailedActivity, otherwise this cast throws.
                val activity = navigator as GroupFailedActivity
                val product = activity.product
                // With no product, or once all groups are loaded, the tap goes back to MainActivity.
                // Otherwise the dialog opens only while isPaginationEnabled is set.
                if (product != null && !activity.isGroupsLoaded) {
                    // The flag is cleared before the dialog is built, so repeated taps do nothing
                    // until it is set again.
                    if (activity.isPaginationEnabled) {
                        activity.isPaginationEnabled = false
                        // The layout is inflated with no parent because the dialog hosts it.
                        val rewardView: View = activity.layoutInflater.inflate(R.layout.dialog_groups, null)
                        val builder = AlertDialog.Builder(activity, R.style.DialogTheme).setView(rewardView)
                        val titleText = rewardView.findViewById<TextView>(R.id.groupFailedTextView)
                        val desc: TextView? = rewardView.findViewById(R.id.groupsDialogAlert)
                        val desc2: TextView? = rewardView.findViewById(R.id.groupsDialogTitle)
                        val descLayout: LinearLayout? = rewardView.findViewById(R.id.groupsDialogEmpty)
                        val rcList = rewardView.findViewById<RecyclerView>(R.id.groupsDialogList)
                        val imageView = rewardView.findViewById<LottieAnimationView>(R.id.groupsDialogLoading)
                        val imageView2 = rewardView.findViewById<LottieAnimationView>(R.id.groupsDialogEmptyAnimation)
                        val closeButton = rewardView.findViewById<CardView>(R.id.groupsDialogClose)
                        val dataHolder = activity.dataHolder as GroupFailedViewModel?
                        val rewardMsg = AppUtils.getRewardMessage(product, activity, dataHolder?.dataManager)
                        val trimmedMsg = rewardMsg?.trim()
                        // If the message has visible text, it goes into groupsDialogEmpty and
                        // groupsDialogAlert is hidden. A null or whitespace-only message does the
                        // reverse. The text shown is untrimmed.
                        if (!trimmedMsg.isNullOrEmpty()) {
                            desc?.visibility = View.GONE
                            desc2?.text = rewardMsg
                            descLayout?.visibility = View.VISIBLE
                        } else {
                            descLayout?.visibility = View.GONE
                            desc?.visibility = View.VISIBLE
                        }
                        // A cancelable dialog can be closed with back as well as with the close
                        // card, and both ways reach the dismiss listener.
                        val dialog: Dialog = builder.setCancelable(true).create()
                        closeButton.setOnClickListener(ItemClickListener(9, dialog, activity))
                        dialog.setOnDismissListener(DialogDismissListener(activity, 9))
                        dialog.show()
                        // Set after show(), so currentPage is already 1 when it is passed to
                        // loadProductIntoViews below.
                        activity.currentPage = 1
                        // Paging state is reset before the first page loads: there are no further
                        // items yet and refresh is turned back on.
                        activity.hasMoreItems = false
                        activity.isRefreshEnabled = true
                        val languageHolder = activity.dataHolder as GroupFailedViewModel?
                        val currentLanguage = languageHolder?.dataManager?.getCurrentLanguage()
                        // Language code "am" gives GroupAdapter(true). Any other code gives false,
                        // and so does a null data manager or language.
                        val amharic = currentLanguage == "am"
                        activity.adapter = GroupAdapter(amharic)
                        val id = product.id
                        // A null product id skips loading, and the dialog stays open with its
                        // default views.
                        if (id != null) {
                            // rcList and titleText are forced non-null, so dialog_groups must
                            // contain both ids or this throws NullPointerException.
                            val productHolder = activity.dataHolder as GroupFailedViewModel?
                            productHolder?.loadProductIntoViews(
                                id, rcList!!, titleText!!, imageView, imageView2,
                                activity.currentPage
                            )
                        }
                    }
                } else {
                    // This path is taken whenever product is null, even if isGroupsLoaded is
                    // false. The extra-processed flag is reset before MainActivity starts with
                    // position 2, and this activity then finishes.
                    val intent = Intent(activity, MainActivity::class.java)
                    val dataHolder = activity.dataHolder as GroupFailedViewModel?
                    dataHolder?.dataManager?.setExtraProcessed(false)
                    intent.putExtra("INTENT_MAIN_POS", 2)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
            // Id 3 comes from headerCard and asks the activity to retry.
            3 -> {
                val model = homeState ?: return
                val navigator = model.getNavigator() as GroupFailedActivityRef? ?: return
                (navigator as GroupFailedActivity).onRetry()
            }
            4, 5 -> {
                val model = homeState ?: return
                model.getNavigator() as GroupFailedActivityRef?
            }
        }
    }

    override fun executeBindings() {
        // The flags are read and cleared in one lock, as in the cart binding, so a concurrent
        // setVariable() is left for the next pass.
        val flags = synchronized(this) {
            val current = dirtyFlags
            dirtyFlags = 0L
            current
        }
        // Only bit 2 does view work. A model change alone attaches nothing.
        if ((flags and 2L) != 0L) {
            headerCard.setOnClickListener(reloadButtonClickListener)
            infoCard.setOnClickListener(secondaryButtonClickListener)
            closeLayout.setOnClickListener(closeLayoutClickListener)
            actionText.setOnClickListener(actionTextClickListener)
            extraLayout.setOnClickListener(extraLayoutClickListener)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    /**
     * No observable fields are tracked here.
     */
    override fun onFieldChange(fieldId: Int, source: Any?, changeId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var handled = true
        // Only variable id 1, the view model, is accepted; it sets bit 1 before notifyChange() and requestRebind(). Other
        // ids return false.
        if (1 == variableId) {
            homeState = variable as GroupFailedViewModel?
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
            }
            notifyChange()
            requestRebind()
        } else {
            handled = false
        }
        return handled
    }

    companion object {
        // View ids mapped to their index in the bindings array
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            viewsWithIds.put(R.id.groupFailedView6, 6)
            viewsWithIds.put(R.id.groupFailedLinearLayout, 7)
            viewsWithIds.put(R.id.cartItemViewInfoLayout, 8)
            viewsWithIds.put(R.id.groupFailedView9, 9)
            // The dialog's title lookup uses this same id, but it searches only the inflated
            // dialog tree, so it never returns this view.
            viewsWithIds.put(R.id.groupFailedTextView, 10)
            viewsWithIds.put(R.id.productProfileCardFour, 11)
            viewsWithIds.put(R.id.listTwo, 12)
        }
    }

    override fun invalidateAll() {
        // Any pending bit 1 is dropped, and only the listeners are attached again.
        synchronized(this) { dirtyFlags = 2L }
        requestRebind()
    }
}

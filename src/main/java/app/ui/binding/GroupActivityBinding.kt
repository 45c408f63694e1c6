/*
 * Binds a group screen's layout views and sends taps on four of them to one onClick dispatcher,
 * which reads the bound viewModel and its viewRef only when a tap happens. Construction maps 18
 * view slots from the root, passes most of them to BaseListBinding, clears their tags and marks
 * the listeners dirty, so the next executeBindings attaches the listeners. mDirtyFlags is guarded
 * by synchronized(this) and is shared by setVariable, invalidateAll, hasPendingBindings and
 * executeBindings. A tap either closes the screen, opens the product profile, toggles the delivery
 * note between its cut and full text, or picks one of several paths: pay, continue the cart,
 * choose a variation, join, fetch the product or share.
 */
package app.ui.binding

import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.share.ShareActivity
import coroutines.CoroutineLauncher
import app.group.fetchProductAction
import app.group.GroupActivityRef
import app.group.GroupViewModel
import app.res.ColorResolver
/**
 * Each bindings index is the slot that mapBindings filled for a view, either through sViewsWithIds
 * or through a tagged view, so the casts must change together with the layout. For example,
 * R.id.card_first is registered at slot 13, so bindings[13] is the second CardView passed up.
 */
class GroupActivityBinding private constructor(view: View, bindings: Array<Any?>) :
    BaseListBinding(
        view,
        bindings[4] as androidx.cardview.widget.CardView?,
        bindings[13] as androidx.cardview.widget.CardView?,
        bindings[2] as android.widget.ImageView?,
        bindings[0] as androidx.swiperefreshlayout.widget.SwipeRefreshLayout?,
        bindings[16] as androidx.recyclerview.widget.RecyclerView?,
        bindings[12] as android.widget.TextView?,
        bindings[11] as android.widget.TextView?,
        bindings[9] as android.widget.TextView?,
        bindings[17] as android.widget.TextView?,
        bindings[6] as android.widget.TextView?,
        bindings[3] as android.widget.TextView?,
        bindings[7] as android.widget.TextView?,
        bindings[10] as android.widget.TextView?,
        bindings[8] as android.widget.TextView?,
        bindings[14] as android.widget.TextView?,
        bindings[15] as android.widget.TextView?), callback.ClickHandler {

    /**
     * Taken from slot 1 because BaseListBinding does not receive it; tapping it closes the screen
     * through source id 1.
     */
    val linearLayout: android.widget.LinearLayout
    /**
     * Each ClickListener carries the source id that onClick switches on, and the field suffix does
     * not match that id: viewClickListener has id 1, viewClickListener_3 has id 2,
     * viewClickListener_4 has id 3 and viewClickListener_12 has id 4.
     */
    val viewClickListener: callback.ClickListener
    val viewClickListener_12: callback.ClickListener
    val viewClickListener_3: callback.ClickListener
    val viewClickListener_4: callback.ClickListener
    /**
     * Bit 0x2 means the click listeners need attaching, and bit 0x1 means viewModel changed. -1
     * marks everything dirty until init narrows it to 0x2.
     */
    var mDirtyFlags: Long = -1L

    /**
     * Tags are cleared before setRootTag, and the listeners exist before the flags are narrowed,
     * so the executeBindings pass that requestRebind schedules finds them ready to attach.
     */
    init {
        cardFirst.setTag(null)
        imageView.setTag(null)
        refreshLayout.setTag(null)
        // Assigned here, not in the super call, because the base class has no parameter for this
        // LinearLayout.
        linearLayout = bindings[1] as android.widget.LinearLayout
        linearLayout.setTag(null)
        textSix.setTag(null)
        setRootTag(view)
        // Passing this as the handler routes every tap on these listeners back to this binding's
        // onClick with the first argument as sourceId.
        viewClickListener = callback.ClickListener(1, 0, this)
        viewClickListener_12 = callback.ClickListener(4, 0, this)
        viewClickListener_3 = callback.ClickListener(2, 0, this)
        viewClickListener_4 = callback.ClickListener(3, 0, this)
        // Replaces the initial -1 with only the listener bit, so the first pass attaches listeners
        // and nothing else.
        synchronized(this) {
            mDirtyFlags = 0x2
        }
        requestRebind()
    }

    /**
     * The 18 slots cover indices 0 to 17, which is the highest index that the primary constructor
     * and sViewsWithIds use.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 18, null, sViewsWithIds))

    /**
     * The flags are copied and cleared under the lock, so a setVariable that runs after the copy
     * sets its bit again and causes another pass instead of being lost.
     */
    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // In this class, only init sets 0x2, so the listeners are attached once. A new viewModel
        // (bit 0x1) needs no rewiring, because every handler reads viewModel at click time.
        if ((dirtyFlags and 0x2L) != 0L) {
            // The card sends source id 4 (leader, pay, cart, join or share), the image sends id 2
            // (product profile), the LinearLayout sends id 1 (close) and textSix sends id 3 (note
            // toggle).
            this.cardFirst.setOnClickListener(this.viewClickListener_12)

            this.imageView.setOnClickListener(this.viewClickListener_3)

            this.linearLayout.setOnClickListener(this.viewClickListener)

            this.textSix.setOnClickListener(this.viewClickListener_4)
        }
    }

    /**
     * Reports true while any bit is set, including the 0x1 left by setVariable, even though
     * executeBindings does nothing for that bit alone.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * The order is cast and store, set the flag under the lock, then notifyChange, then
     * requestRebind, so the scheduled pass sees the new bit.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Only variable id 1, viewModel, is accepted. Any other id returns false so the caller
        // knows it was not set.
        if (1 == variableId) {
            // Any non-null value that is not a GroupViewModel throws ClassCastException here,
            // before the flag is touched.
            viewModel = variable as GroupViewModel?
            synchronized(this) {
                // The OR keeps a pending 0x2 from init or invalidateAll, so the listeners still
                // get attached on the next pass.
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            notifyChange()
            requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * No observable fields are registered, so field changes never request a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Every branch does nothing when viewModel or its viewRef is null. A non-null viewRef is cast
     * to GroupActivity, so any other GroupActivityRef throws ClassCastException here.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            // The screen is marked inactive before finish, so the flag is already false while the
            // activity closes.
            1 -> { // viewClickListener
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val navigator = viewModel.viewRef as GroupActivityRef?
                    if (navigator != null) {
                        val activity = navigator as GroupActivity
                        activity.isActive = false
                        activity.finish()
                    }
                }
            }
            2 -> { // viewClickListener_3
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val navigator = viewModel.viewRef as GroupActivityRef?
                    if (navigator != null) {
                        val activity = navigator as GroupActivity
                        // the product's own id wins, the group's product id is the fallback
                        val trimmedProductId = activity.product?.id?.trim()
                        // The trimmed product id is used first and the trimmed group idProduct is
                        // the fallback. For example, product.id " " trims to empty, so with
                        // group.idProduct " p7" the result is "p7".
                        val productId: String? = if (!trimmedProductId.isNullOrEmpty()) {
                            activity.product?.id?.trim()
                        } else {
                            val trimmedGroupProductId = activity.group?.idProduct?.trim()
                            if (!trimmedGroupProductId.isNullOrEmpty()) {
                                activity.group?.idProduct?.trim()
                            } else {
                                null
                            }
                        }
                        val checkedProductId = productId?.trim()
                        // If both ids are null or blank, the tap does nothing and the screen stays
                        // open.
                        if (!checkedProductId.isNullOrEmpty()) {
                            activity.isActive = false

                            val intent = Intent(activity, ProductProfileActivity::class.java)
                            // The product extra may be null when only the group's idProduct was
                            // found, and the trimmed id is always sent alongside it.
                            intent.putExtra("INTENT_PRODUCT", activity.product)
                            intent.putExtra("INTENT_PRODUCT_ID", productId)
                            intent.putExtra("INTENT_IS_FIRST_PRODUCT", true)
                            activity.startActivity(intent)
                            // Finishing after startActivity takes the group screen off the back
                            // stack once the profile opens.
                            activity.finish()
                        }
                    }
                }
            }
            3 -> { // viewClickListener_4
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val navigator = viewModel.viewRef as GroupActivityRef?
                    if (navigator != null) {
                        val activity = navigator as GroupActivity
                        // isFirstLoad true means the note is currently shown cut. With
                        // maxNoteLength 100 and a note of 150 chars, the first tap expands the
                        // note and sets isFirstLoad to false, and the next tap skips this block
                        // and collapses the note at the code below, setting isFirstLoad back to
                        // true.
                        val isCollapsed = activity.isFirstLoad
                        val maxNoteLength = activity.maxNoteLength
                        // A note of maxNoteLength chars or fewer fails both length checks, so a
                        // tap on it changes nothing, whatever isFirstLoad is.
                        if (isCollapsed) {
                            val noteLength = activity.group?.deliveryNote?.length
                            if (noteLength != null) {
                                val currentNoteLength = activity.group?.deliveryNote?.length
                                if (currentNoteLength!! > maxNoteLength) {
                                    // expand: show the whole note
                                    activity.isFirstLoad = false
                                    val builder = SpannableStringBuilder()
                                    val titleBold = StyleSpan(Typeface.BOLD)
                                    // Each span start is read from builder.length before
                                    // appending, so the span covers only the appended text. For
                                    // example, a label of "Deal" on an empty builder gives spans
                                    // over 0..6, covering "Deal: ".
                                    val titleStart = builder.length
                                    val titleColor = ColorResolver.getColor(activity.resources, R.color.accent_text)
                                    val titleColorSpan = ForegroundColorSpan(titleColor)
                                    val titleColorStart = builder.length
                                    builder.append(activity.getString(R.string.group_deal_label))
                                    builder.append(": ")
                                    // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start
                                    // take on the span, and text added at the end does not.
                                    builder.setSpan(titleColorSpan, titleColorStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    builder.setSpan(titleBold, titleStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    val note = activity.group?.deliveryNote?.trim()
                                    // In the expanded form the whole trimmed note is shown,
                                    // followed by a space before the toggle label.
                                    val noteBuilder = builder.append(note).append(" ")
                                    val toggleBold = StyleSpan(Typeface.BOLD)
                                    // The toggle label gets its own bold span and its own
                                    // brand_red color span, starting just after the note's
                                    // trailing space.
                                    val toggleStart = noteBuilder.length
                                    val toggleColor = ColorResolver.getColor(activity.resources, R.color.brand_red)
                                    val toggleColorSpan = ForegroundColorSpan(toggleColor)
                                    val toggleColorStart = noteBuilder.length
                                    noteBuilder.append(activity.getString(R.string.note_label))
                                    noteBuilder.append(" ")
                                    noteBuilder.setSpan(toggleColorSpan, toggleColorStart, noteBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    noteBuilder.setSpan(toggleBold, toggleStart, noteBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    activity.binding.textSix.text = noteBuilder
                                    // This return stops the collapse block below from running on
                                    // the same tap and undoing the expansion.
                                    return
                                }
                            }
                        }
                        // This block is reached when isFirstLoad is false, or when it is true but
                        // the expand branch did not run.
                        val noteLength = activity.group?.deliveryNote?.length
                        if (noteLength != null) {
                            val currentNoteLength = activity.group?.deliveryNote?.length
                            if (currentNoteLength!! > maxNoteLength) {
                                // collapse: show the note cut to maxNoteLength
                                activity.isFirstLoad = true
                                val builder = SpannableStringBuilder()
                                val titleBold = StyleSpan(Typeface.BOLD)
                                val titleStart = builder.length
                                val titleColor = ColorResolver.getColor(activity.resources, R.color.accent_text)
                                val titleColorSpan = ForegroundColorSpan(titleColor)
                                val titleColorStart = builder.length
                                builder.append(activity.getString(R.string.group_deal_label))
                                builder.append(": ")
                                builder.setSpan(titleColorSpan, titleColorStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                builder.setSpan(titleBold, titleStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                // Cutting at maxNoteLength cannot go out of range because the note
                                // is longer here. With maxNoteLength 100, the first 100 chars are
                                // kept and then trimmed.
                                val shortenedNote = activity.group?.deliveryNote?.substring(0, maxNoteLength)?.trim()
                                val noteBuilder = builder.append(shortenedNote).append("\u2026 ")
                                val toggleBold = StyleSpan(Typeface.BOLD)
                                val toggleStart = noteBuilder.length
                                val toggleColor = ColorResolver.getColor(activity.resources, R.color.brand_red)
                                val toggleColorSpan = ForegroundColorSpan(toggleColor)
                                val toggleColorStart = noteBuilder.length
                                noteBuilder.append(activity.getString(R.string.note_group_label))
                                noteBuilder.append(" ")
                                noteBuilder.setSpan(toggleColorSpan, toggleColorStart, noteBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                noteBuilder.setSpan(toggleBold, toggleStart, noteBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                activity.binding.textSix.text = noteBuilder
                            }
                        }
                    }
                }
            }
            4 -> { // viewClickListener_12
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val navigator = viewModel.viewRef as GroupActivityRef?
                    if (navigator != null) {
                        val activity = navigator as GroupActivity

                        // without an explicit leader, the group's creator leads it
                        var leader = activity.group?.leader
                        if (leader == null) {
                            leader = activity.group?.users?.find { user ->
                                user.id == activity.group?.createdBy
                            }
                        }

                        // Only a non-member who is not the leader goes through the pay, cart,
                        // variation, join or fetch checks. A member or the leader falls through to
                        // sharing, and that includes the case where the leader id and the current
                        // user id are both null.
                        if (activity.group?.isMember != true) {
                            val leaderId = leader?.id
                            val currentUserId = activity.dataHolder?.dataManager?.currentUserId
                            if (leaderId != currentUserId) {
                                // A pending payment sends the user to MainActivity with the order
                                // id, and the group screen stays open because finish is not
                                // called.
                                if (activity.group?.statusUser == "PAYMENT_PENDING") {
                                    val orderId = activity.group?.id
                                    if (orderId != null) {
                                        // These dataManager flags are set before MainActivity
                                        // starts.
                                        activity.dataHolder?.dataManager?.extraProcessed = false

                                        activity.dataHolder?.dataManager?.orderGroup = true

                                        val intent = Intent(activity, MainActivity::class.java)
                                        // The tab positions travel as int extras next to the order
                                        // id.
                                        intent.putExtra("INTENT_MAIN_POS", 4)
                                        intent.putExtra("INTENT_MAIN_POS_ORDERS", 2)
                                        intent.putExtra("INTENT_ORDER_ID", orderId)
                                        activity.startActivity(intent)
                                        return
                                    }
                                    return
                                }
                                // For IN_PROGRESS, the cart position and the group id are sent,
                                // and orderGroup is left unchanged.
                                if (activity.group?.statusUser == "IN_PROGRESS") {
                                    val cartGroupId = activity.group?.id
                                    if (cartGroupId != null) {
                                        activity.dataHolder?.dataManager?.extraProcessed = false

                                        val intent = Intent(activity, MainActivity::class.java)
                                        intent.putExtra("INTENT_MAIN_POS", 3)
                                        intent.putExtra("INTENT_MAIN_POS_CART", 1)
                                        intent.putExtra("INTENT_GROUP_ID", cartGroupId)
                                        activity.startActivity(intent)
                                        return
                                    }
                                    return
                                }
                                // With a null groupId the tap ends at the final return of this
                                // branch without any action.
                                val groupId = activity.groupId
                                if (groupId != null) {
                                    val variations = activity.product?.variations
                                    // A non-empty variation list opens the variation sheet, and
                                    // the join and fetch paths below are skipped.
                                    if (variations != null && !variations.isEmpty()) {
                                        val variationList = activity.product?.variations
                                        if (variationList != null) {
                                            // Each field prefers the product's value and falls
                                            // back to the group's value. Price is read from
                                            // product.priceGroup first and then from
                                            // product.groupDeal.priceGroup.
                                            val id = if (!activity.product?.id.isNullOrEmpty()) {
                                                activity.product?.id
                                            } else {
                                                activity.group?.id
                                            }
                                            val name = if (!activity.product?.name.isNullOrEmpty()) {
                                                activity.product?.name
                                            } else {
                                                activity.group?.name
                                            }
                                            val price = if (activity.product?.priceGroup != null) {
                                                activity.product?.priceGroup
                                            } else {
                                                activity.product?.groupDeal?.priceGroup
                                            }
                                            val image = if (!activity.product?.img.isNullOrEmpty()) {
                                                activity.product?.img
                                            } else {
                                                activity.group?.img
                                            }
                                            // The string template renders a null measuringUnit as
                                            // the literal text null after the slash.
                                            val unit = "${activity.getString(R.string.price_label)}/${activity.product?.measuringUnit}"
                                            val currency = activity.product?.currency

                                            activity.showVariationSheet(
                                                groupId,
                                                id,
                                                name,
                                                price,
                                                image,
                                                unit,
                                                currency,
                                                activity.product!!,
                                                variationList
                                            )
                                            return
                                        }
                                        return
                                    }

                                    // neither the product nor the group has variations: join right away
                                    val product = activity.product
                                    if (product != null) {
                                        if (product.variationExist != true) {
                                            if (activity.group?.variationExist != true) {
                                                // The dataHolder itself is cast to GroupViewModel,
                                                // so this path requires it to be one.
                                                val groupViewModel = activity.dataHolder as GroupViewModel?
                                                if (groupViewModel != null) {
                                                    val id = if (activity.product?.id.isNullOrEmpty()) {
                                                        activity.group?.id
                                                    } else {
                                                        activity.product?.id
                                                    }
                                                    val name = if (activity.product?.name.isNullOrEmpty()) {
                                                        activity.group?.name
                                                    } else {
                                                        activity.product?.name
                                                    }
                                                    var price: Double? = null
                                                    if (activity.product?.priceGroup != null) {
                                                        price = activity.product?.priceGroup
                                                    } else {
                                                        price = activity.product?.groupDeal?.priceGroup
                                                    }
                                                    // The eighth argument is always null, and
                                                    // INTENT_IS_GROUP_MAP defaults to false when the
                                                    // launching intent lacks it.
                                                    groupViewModel.joinGroup(
                                                        groupId,
                                                        id,
                                                        name,
                                                        price,
                                                        activity.cartCount,
                                                        activity.isSharing,
                                                        activity.sharerId,
                                                        null,
                                                        activity.intent.getBooleanExtra("INTENT_IS_GROUP_MAP", false)
                                                    )
                                                }
                                                // This returns even when the cast gave null, so a
                                                // join candidate never reaches the fetch path.
                                                return
                                            }
                                        }
                                    }

                                    // variations exist but are not loaded yet: fetch the product first
                                    var productId = activity.product?.id
                                    val trimmedProductId = productId?.trim()
                                    if (trimmedProductId.isNullOrEmpty()) {
                                        productId = activity.group?.idProduct
                                    }
                                    if (activity.group?.id != null && productId != null) {
                                        val groupViewModel = activity.dataHolder as GroupViewModel?
                                        if (groupViewModel != null) {
                                            // When connected, fetchProductAction runs on
                                            // groupViewModel.viewModelScope through
                                            // CoroutineLauncher, and this tap returns without
                                            // waiting for it.
                                            if (groupViewModel.dataManager.connect.isConnected) {
                                                CoroutineLauncher.launch(
                                                    groupViewModel.viewModelScope,
                                                    { groupViewModel.fetchProductAction(productId) }
                                                )
                                                return
                                            }
                                            // When offline, error_load_failed is shown through the
                                            // viewRef, which is cast to BaseActivity.
                                            val groupNavigator = groupViewModel.viewRef as GroupActivityRef?
                                            if (groupNavigator != null) {
                                                (groupNavigator as BaseActivity).showMessageResId(R.string.error_load_failed)
                                                return
                                            }
                                        }
                                        return
                                    }
                                }
                                return
                            }
                        }

                        // members and the leader share the group
                        val group = activity.group
                        if (group != null) {
                            // showExplore is cleared before ShareActivity starts, and group.id is
                            // passed even when it is null.
                            activity.dataHolder?.dataManager?.showExplore = false

                            val intent = Intent(activity, ShareActivity::class.java)
                            intent.putExtra("INTENT_GROUP_ID", group.id)
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Maps view ids that have no binding tag to slots 5 to 17, and mapBindings fills these
         * slots in the bindings array.
         */
        val sViewsWithIds: android.util.SparseIntArray

        init {
            sViewsWithIds = android.util.SparseIntArray()
            sViewsWithIds.put(R.id.finish, 5)
            sViewsWithIds.put(R.id.totalOrdered, 6)
            sViewsWithIds.put(R.id.viewExplore, 7)
            sViewsWithIds.put(R.id.viewShipping, 8)
            sViewsWithIds.put(R.id.textThree, 9)
            sViewsWithIds.put(R.id.viewPay, 10)
            sViewsWithIds.put(R.id.textFour, 11)
            sViewsWithIds.put(R.id.textFive, 12)
            sViewsWithIds.put(R.id.card_first, 13)
            sViewsWithIds.put(R.id.view_delivery_to, 14)
            sViewsWithIds.put(R.id.view_time, 15)
            sViewsWithIds.put(R.id.rvUsers, 16)
            sViewsWithIds.put(R.id.textTwo, 17)
        }
    }

    /**
     * This overwrites the flags with 0x2 rather than OR-ing, so a pending 0x1 is dropped and the
     * listeners are attached again on the next pass.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2 }
        requestRebind()
    }
}

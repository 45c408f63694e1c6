/*
 * Shows one group deal and lets the user join it. onCreate first tries a dynamic link, and
 * handleIncomingIntent then works out the group id from a pending share in the data manager,
 * intent extras or the deep-link path. It binds whatever preview the intent carries and asks
 * GroupViewModel to load the group. bindGroup fills prices, free spots, the member list, the
 * countdown and the delivery note, while bindProduct either opens a variation sheet or joins
 * directly. groupId, cartCount, isSharing and sharerId are set during intent handling and read
 * later by bindProduct, so that handling must run first.
 */
package com.zalrivex.social.views.group

import app.cart.view.VariationAdapter
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import app.res.ColorResolver
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.main.MainActivity
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import app.util3.AppUtils
import app.util3.ImageLoader
import app.util3.VariationSheetFragment
import app.util3.VariationStateFactory
import compat.IntentExtras
import app.ui.binding.BaseListBinding as ActivityBaseBinding
import guide.ShowcaseListener
import listener.GroupLoadListener
import logging.AppLogger as AppLog
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget
import app.cart.group.CallbackHandler
import app.cart.group.CountdownTickHandler
import app.group.GroupActivityRef
import app.group.GroupViewModel

/**
 * Screen for a single group; it also acts as the view reference given to the data holder and as
 * the member list adapter's callback.
 */
class GroupActivity : BaseActivity(), GroupActivityRef {
    companion object { const val DEFAULT_INDEX = 0 }

    internal lateinit var binding: ActivityBaseBinding

    /**
     * Holds the member rows; bindGroup puts the leader first, and showGuide reads row 0 of it.
     */
    private val adapter = VariationAdapter(2)
    var product: Product? = null
    var group: Group? = null
    private var countDownTimer: CountdownTickHandler? = null
    var groupId: String? = null
    /**
     * Quantity passed to joinGroup; it stays 1 unless the intent carries a positive
     * INTENT_CART_COUNT.
     */
    var cartCount = 1
    var sharerId: String? = null
    var isSharing = false
    /**
     * One-shot gate for the variation sheet: it starts true and is cleared by the first
     * showVariationSheet call, and nothing in this class sets it back.
     */
    var isBottomSheetOpen = true
    /**
     * Cleared just before the screen leaves itself through finish, finishAffinity or a hand-off to
     * another screen.
     */
    var isActive = true

    /**
     * Delivery notes longer than this many characters are cut to this length and shown with an
     * ellipsis.
     */
    val maxNoteLength = 84
    var isFirstLoad = true

    override fun getLayoutId(): Int {
        return R.layout.activity_group
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must be assigned before anything else touches views, because the dynamic-link
        // callbacks and handleIncomingIntent both use it.
        binding = viewDataBinding as ActivityBaseBinding

        // Registers this activity with the data holder before any load starts, so results can
        // reach it.
        dataHolder?.setViewRef(this)
        // The loading state stays on until bindGroup clears it.
        setLoading(true)
        // If the dynamic-link lookup throws, the intent is handled directly. On success, the
        // resolved link's group becomes the pending share, then handleIncomingIntent runs.
        try {
            val pendingDynamicLinkData = Firebase.dynamicLinks.getDynamicLink(intent)
            pendingDynamicLinkData.addOnSuccessListener(
                this
            ) { CallbackHandler(this, 12)(it) }
                .addOnFailureListener(
                    this,
                    GroupLoadListener(this)
                )
        } catch (e: Exception) {
            handleIncomingIntent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null

        // An activity opened from a splash notification starts MainActivity when it finishes
        // and passes the flag on.
        if (isFinishing && intent.getBooleanExtra("INTENT_IS_SPLASH_NOTIFICATION", false)) {
            isActive = false
            // This local intent shadows the activity's own intent; only the splash flag is copied
            // to the new one.
            val intent = Intent(this@GroupActivity, MainActivity::class.java)
            intent.putExtra("INTENT_IS_SPLASH_NOTIFICATION", true)
            startActivity(intent)
            if (!isActive) {
                finish()
            }
        }
    }


    fun openMainWithGroup(group_id: String?) {
        (dataHolder as GroupViewModel?)?.dataManager?.setExtraProcessed(false)
        val intent = Intent(this@GroupActivity, MainActivity::class.java)
        intent.putExtra("INTENT_MAIN_POS", 3)
        intent.putExtra("INTENT_MAIN_POS_CART", 1)
        intent.putExtra("INTENT_GROUP_ID", group_id)
        startActivity(intent)
        finish()
    }

    fun openGroupFailed() {
        isActive = false
        val i = Intent(
            this@GroupActivity,
            GroupFailedActivity::class.java
        )
        // Falls back to the group's product id when no product has been bound yet.
        i.putExtra("INTENT_PRODUCT_ID", product?.id ?: group?.idProduct)
        i.putExtra("INTENT_PRODUCT", product)
        val viewModel = dataHolder as GroupViewModel?
        i.putExtra(
            "INTENT_IS_GROUP_CREATE",
            group?.createdBy == viewModel?.dataManager?.currentUserId
        )
        startActivity(i)
        finish()
    }


    fun showVariationSheet(
        group_id: String?, product_id: String?, name: String?, price: Double?,
        imgUrl: String?, measuringUnit: String?, currency: String?, mainProduct: Product,
        variationEntities: ArrayList<ProductVariation>
    ) {
        // Only the first call does anything. If the view model is missing, the flag is still
        // cleared and no sheet is ever shown.
        if (isBottomSheetOpen) {
            isBottomSheetOpen = false
            hideKeyboard()
            val variations = ArrayList<ProductVariation>()
            // Copies the caller's list so the sheet works on its own list instance.
            variations.addAll(variationEntities)
            val viewModel = dataHolder as GroupViewModel?
            val sheetFragment = if (viewModel != null) {
                // Always starts the sheet with quantity 1 rather than cartCount, and passes the
                // view model so the sheet can act on this group.
                VariationStateFactory.createState(
                    group_id,
                    product_id,
                    null,
                    name,
                    1,
                    price,
                    false,
                    null,
                    false,
                    true,
                    imgUrl,
                    measuringUnit,
                    currency,
                    variations,
                    ArrayList(),
                    null,
                    mainProduct,
                    "TYPE_VIEW_MODEL_GROUP",
                    viewModel
                )
            } else {
                null
            }
            sheetFragment?.show(
                supportFragmentManager,
                "Bottom Sheet Group Variation Fragment"
            )
            hideKeyboard()
        }
    }


    fun bindGroup(group: Group, force: Boolean) {
        setLoading(false)
        this.group = group
        binding.textFive.setText(group.name)
        // toInt truncates, so a price of 12.99 shows as "12"; a missing deal or price sets null
        // text.
        val originalPrice = group.singleDeal?.priceOriginal?.toInt()?.toString()
        binding.textNine.setText(originalPrice)
        var groupPrice: String? = null
        groupPrice = group.groupDeal?.priceGroup?.toInt()?.toString()
        binding.textEight.setText(groupPrice)

        // With no measuring unit, textSeven keeps whatever text it already had.
        if (group.measuringUnit != null)
            binding.textSeven.setText("Price/" + group.measuringUnit)


        val viewModel = dataHolder as GroupViewModel?
        binding.textThree.setText(viewModel?.dataManager?.currentCurrency)
        binding.textTwo.setText(viewModel?.dataManager?.currentCurrency)


        // A null prevCount gives a null string, so isNullOrEmpty is true and the !! is never
        // reached. A count of 3 shows the joined-by text with "3+" followed by the others text.
        if (group.prevCount?.toString()?.trim().isNullOrEmpty() || group.prevCount!! <= 0) {
            binding.textOne.visibility = View.GONE
        } else {
           val  name = getString(R.string.group_joined_by) + " " + group.prevCount + "+ " + getString(R.string.group_others)
            binding.textOne.text = name
            binding.textOne.visibility = View.VISIBLE
        }


        var remainingSpot: Int? = null
        ImageLoader(this).loadShapedImage(group.img, binding.imageView, 0)

        // Free spots equal the maximum minus the member count. With a maximum of 10 and 12
        // members, the result is -2, which is clamped to 0 and shows the full text.
        val maxGroupMembers = group.groupDeal?.maxGroupMembers
        val membersCount = group.membersCount?.toInt()
        if (maxGroupMembers != null && membersCount != null) {
            remainingSpot = maxGroupMembers - membersCount
        }
        if (remainingSpot != null && remainingSpot < 0) {
            remainingSpot = 0
        }
        // A missing count and a positive count build the same size-and-spots sentence; only
        // exactly 0 switches to the full-group text.
        var remainingSpotTest: String? = if (remainingSpot == null) {
            getString(R.string.group_size_prefix) + " " + maxGroupMembers + " " + getString(R.string.group_members_of) + " " + remainingSpot + " " + getString(R.string.group_spots_left)
        } else if (remainingSpot == 0) {
            getString(R.string.group_full)
        } else {
            getString(R.string.group_size_prefix) + " " + maxGroupMembers + " " + getString(R.string.group_members_of) + " " + remainingSpot + " " + getString(R.string.group_spots_left)
        }
        binding.textTen.text = remainingSpotTest
        var users = ArrayList<User>()
        // Uses the group's leader, or otherwise the user whose id matches createdBy.
        var leader: User? = group.leader
        if (leader == null) {
            leader = group.users?.firstOrNull { users -> users.id == group.createdBy }
        }
        // Writes the group's delivery details onto the leader object itself, so the row adapter
        // can show them.
        leader?.type = group.typeDelivery
        leader?.location = group.adminDeliveryLocationName
        leader?.isLeaderDeliver = group.isAdminDelivery == true
        if (leader != null) {
            users.add(leader)
        }

        // Checked in order: the member flag, then the leader being the current user, then pending
        // payment, and otherwise the join label. A null leader id with a null current user id also
        // counts as member.
        val membership = if (group.isMember == true) {
            getString(R.string.group_status_member)
        } else if (leader?.id == viewModel?.dataManager?.currentUserId) {
            getString(R.string.group_status_member)
        } else if (group.statusUser == "PAYMENT_PENDING") {
            getString(R.string.group_status_payment_pending)
        } else {
            getString(R.string.group_status_join)
        }
        binding.textFour.setText(membership)

        adapter.group = group
        var visibility = View.GONE
        // The first card and the countdown are hidden only when the group is known to be full; an
        // unknown count keeps them visible.
        if (remainingSpot == null || remainingSpot != 0) {
            visibility = View.VISIBLE
        }


        binding.cardFirst.setVisibility(visibility)
        if (group.users != null && group.users!!.isNotEmpty()) {
            // The leader is already at index 0; other users with the same id are skipped so the
            // leader is not listed twice.
            for (user in group.users!!) {
                if (user.id != leader?.id) {
                    users.add(user)
                }
            }
            adapter.items.clear()
            adapter.items.addAll(users)
            adapter.notifyDataSetChanged()
            binding.cardSecond.setVisibility(View.VISIBLE)
            // The guide appears only for forced binds; handleIncomingIntent passes false, so
            // intent data alone never triggers it.
            if (force && viewModel?.dataManager?.isShowGuideGroup == true && viewModel?.dataManager?.isLoggedIn == true){
                showGuide(0)
            }
        } else {
            // there is no data to show
            binding.cardSecond.setVisibility(View.GONE)
        }

        if (remainingSpot == null || remainingSpot != 0) {
            startCountdown(group)
        }

        // A note of exactly 84 characters takes the else branch and is shown in full. Either
        // branch requires admin delivery.
        if (group.deliveryNote?.length != null && group.deliveryNote!!.length > maxNoteLength && group.isAdminDelivery == true){
                val ssb = SpannableStringBuilder()
                var start: Int = ssb.length
                val bss = StyleSpan(Typeface.BOLD)
                start = ssb.length
                val color = ColorResolver.getColor(resources, R.color.background_color_custom)
                // Kotlin evaluates arguments left to right, so the start is the length before the
                // append and the end is the length after it. For example, a four-letter label on
                // an empty builder spans 0 to 6 with ": " included.
                ssb.setSpan(
                    ForegroundColorSpan(color),
                    ssb.length,
                    ssb.append(getString(R.string.holiday_cart_note))
                        .append(": ").length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The bold span reuses the same start, covering exactly the label that was just
                // colored.
                ssb.setSpan(bss, start, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // shortened note followed by a highlighted "more" label
                ssb.append(group.deliveryNote?.substring(0, maxNoteLength)?.trim()).append("\u2026 ")
                val bss2 = StyleSpan(Typeface.BOLD)
                start = ssb.length
                val colorInside = ColorResolver.getColor(resources, R.color.cen_black)
                ssb.setSpan(
                    ForegroundColorSpan(colorInside),
                    ssb.length,
                    ssb.append(getString(R.string.note_group_label))
                        .append(" ").length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.setSpan(bss2, start, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.textSix.text = ssb
                binding.textSix.visibility = View.VISIBLE
        }else if(!group.deliveryNote?.trim().isNullOrEmpty() &&  group.isAdminDelivery ==true){
                val ssb = SpannableStringBuilder()
                var start: Int
                val bss = StyleSpan(Typeface.BOLD)
                start = ssb.length
                val color = ColorResolver.getColor(resources, R.color.background_color_custom)
                ssb.setSpan(
                    ForegroundColorSpan(color),
                    ssb.length,
                    ssb.append(getString(R.string.holiday_cart_note))
                        .append(": ").length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.setSpan(bss, start, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.append(group.deliveryNote).append(" ")
                binding.textSix.text = ssb
                binding.textSix.visibility = View.VISIBLE
            }


    }

    fun bindProduct(mainProduct: Product) {
        product = mainProduct

        val group_id = groupId
        // Without a group id this does nothing, so handleIncomingIntent must have set groupId
        // first.
        if (group_id != null) {
            // Products with variations go through the sheet so the user can pick one. Products
            // without variations join the group right away.
            if (!mainProduct.variations.isNullOrEmpty()) {
                if (product != null) {
                    val variationEntities = product?.variations
                    if (variationEntities != null) {
                        var product_id: String? = null
                        // Each value prefers the product and falls back to the group; the id falls
                        // back to the group's own id, not its product id.
                        if (!product?.id.isNullOrEmpty()) {
                            product_id = product?.id
                        } else {
                            product_id = group?.id
                        }
                        var name: String? = null
                        if (!product?.name.isNullOrEmpty()) {
                            name = product?.name
                        } else {
                            name = group?.name
                        }
                        var price: Double? = null
                        if (product?.priceGroup != null) {
                            price = product?.priceGroup
                        } else {
                            price = product?.groupDeal?.priceGroup
                        }
                        var imgUrl: String? = null
                        if (!product?.img.isNullOrEmpty()) {
                            imgUrl = product?.img
                        } else {
                            imgUrl = group?.img
                        }

                        // The label is built from the product's unit even when the unit is null.
                        val measuringUnit = getString(R.string.price_label) + "/" + product?.measuringUnit

                        val currency = product?.currency

                        showVariationSheet(
                            group_id,
                            product_id,
                            name,
                            price,
                            imgUrl,
                            measuringUnit,
                            currency,
                            product!!,
                            variationEntities
                        )
                    }
                }
            } else {
                val viewModel = dataHolder as GroupViewModel?


                if (viewModel != null) {
                    var product_id: String? = null
                    if (!product?.id.isNullOrEmpty()) {
                        product_id = product?.id
                    } else {
                        product_id = group?.id
                    }
                    var name: String? = null
                    if (!product?.name.isNullOrEmpty()) {
                        name = product?.name
                    } else {
                        name = group?.name
                    }
                    var price: Double? = null
                    if (product?.priceGroup != null) {
                        price = product?.priceGroup
                    } else {
                        price = product?.groupDeal?.priceGroup
                    }

                    // The sharing state comes from handleIncomingIntent, and the map flag is read
                    // from the launching intent at call time.
                    viewModel.joinGroup(
                        group_id, product_id, name, price, cartCount, isSharing,
                        sharerId, null, intent.getBooleanExtra(
                            "INTENT_IS_GROUP_MAP", false
                        )
                    )
                }
            }
        }
    }


    fun startCountdown(group: Group) {
        // A positive time is required; zero, negative or missing time starts no countdown.
        if (group.time != null && group.time!!.toDouble() > 0) {
            // A running timer is cancelled and cleared before the recursive call, so that second
            // call takes the else branch and the recursion stops after one level.
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
                countDownTimer = null
                startCountdown(group)
            } else {
                try {
                    if (group.time != null && group.time!!.toDouble() > 0) {
                        countDownTimer =
                            CountdownTickHandler(this, group.time!!.toDouble().toLong(), 5).also {
                                it.start()
                            }
                    }
                } catch (e: java.lang.Exception) {
                    val message = "Error time team: " + e.message + " _|_ " + e
                    // Failures while creating or starting the timer are logged at level 6 and
                    // leave no timer running.
                    AppLog.tree.log(6, "LogAppDemoShop : " + message)
                }
            }
        }
    }


    fun handleIncomingIntent() {
        val viewModel = dataHolder as GroupViewModel?
        val group_id: String?
        val Share_ID_By: String?
        if (!viewModel?.dataManager?.shareGroup?.trim().isNullOrEmpty()) {
            // A logged-out user is sent to MainActivity with the task cleared, and the shared id
            // stays stored because it is not cleared on this path.
            if (viewModel?.dataManager?.isLoggedIn != true) {
                isActive = false
                val intent = Intent(this@GroupActivity, MainActivity::class.java)
                startActivity(intent)
                finishAffinity()
                return
            }

            group_id = viewModel?.dataManager?.shareGroup
            Share_ID_By = viewModel?.dataManager?.sharerID
            // The shared id is written into the intent so the lookup further down reads it like
            // any other extra.
            intent?.putExtra("INTENT_GROUP_ID", group_id)
            // Clearing both values makes the share one-shot, so a later open does not replay it.
            viewModel?.dataManager?.shareGroup = null
            viewModel?.dataManager?.sharerID = null
            isSharing = true
            sharerId = Share_ID_By
            val bundle = Bundle()
            bundle.putString("Type", "Group")
            bundle.putString("group_id", group_id)
            if (Share_ID_By != null) {
                bundle.putString("Share_ID_By", Share_ID_By)
            }
            // Logged twice with the same bundle, differing only in the boolean argument.
            AppUtils.logAnalyticsEvent("Share_Open", bundle, false, null)
            AppUtils.logAnalyticsEvent("Share_Open", bundle, true, null)
        }
        if (intent.getStringExtra("INTENT_GROUP_ID") == null) {
            val data = intent.data
            if (data != null) {
                // With a deep link such as …/group/abc123, the last path segment "abc123" becomes
                // the group id.
                intent?.putExtra("INTENT_GROUP_ID", data.lastPathSegment)
            }
        }

        val product: Product?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            product =
                if (IntentExtras.getProductExtra(intent) != null && IntentExtras.getProductExtra(intent).toString().isNotEmpty()) {
                    try {
                        IntentExtras.getProductExtra(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
        } else {
            product = if (intent.getSerializableExtra("INTENT_PRODUCT") != null &&
                intent.getSerializableExtra("INTENT_PRODUCT").toString().isNotEmpty()
            ) {
                try {
                    intent.getSerializableExtra("INTENT_PRODUCT") as Product
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }

        val group: Group?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            group = if (IntentExtras.getGroupExtra(intent) != null && !IntentExtras.getGroupExtra(
                    intent
                ).toString().isEmpty()
            ) {
                try {
                    IntentExtras.getGroupExtra(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        } else {
            group = if (intent.getSerializableExtra("INTENT_GROUP") != null &&
                intent.getSerializableExtra("INTENT_GROUP").toString().isNotEmpty()
            ) {
                try {
                    intent.getSerializableExtra("INTENT_GROUP") as Group
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }

        }

        groupId = intent.getStringExtra("INTENT_GROUP_ID")
        // Falls back to the id inside a passed Group object.
        if (groupId == null && group != null) {
            if (group.id != null) {
                groupId = group.id
            }
        }
        // finish does not return from this method: the list setup below still runs, and only
        // loadGroup is skipped because groupId is null.
        if (groupId == null) {
            // no group id was provided
            isActive = false
            finish()
        } else if (intent.getIntExtra("INTENT_CART_COUNT", -1) > 0) {
            cartCount = intent.getIntExtra("INTENT_CART_COUNT", 1)
        }

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(adapter)
        adapter.callback = this
        // Pull-to-refresh reuses the same listener type as the dynamic-link failure path.
        binding.refreshLayout.setOnRefreshListener(GroupLoadListener(this))

        // A passed Group is bound fully, while a Product only gives a partial preview with no
        // members list or spots.
        if (group != null) {
            bindGroup(group, false)
        } else if (product != null) {
            this.product = product
            binding.textFive.text = product.name
            // Unlike bindGroup, these prices go through formatDecimal instead of being truncated
            // with toInt.
            binding.textNine.text = AppUtils.formatDecimal(product.singleDeal?.priceOriginal?.toString())
            binding.textEight.text = AppUtils.formatDecimal(product.groupDeal?.priceGroup?.toString())

            if (product.measuringUnit != null) binding.textSeven.text =
                getString(R.string.price_label) + "/" + product.measuringUnit

            binding.textThree.text = viewModel?.dataManager?.currentCurrency
            binding.textTwo.text = viewModel?.dataManager?.currentCurrency

            binding.textOne.visibility = View.GONE

            ImageLoader(this).loadShapedImage(product.img, binding.imageView, 0)

            binding.cardSecond.visibility = View.GONE
        }

        val currentGroupId = groupId
        if (currentGroupId != null) {
            // A fresh load is always requested when an id exists, even after intent data has been
            // bound.
            viewModel?.loadGroup(currentGroupId)
        }
    }


    fun showGuide(code: Int) {
        binding.recyclerView.smoothScrollToPosition(0)
        val guideType = code
        val userAdapter = adapter
        // This cast is unchecked; the adapter's items are assumed to hold User rows.
        val items = userAdapter.items as ArrayList<User>
        if (items.size > 0) {
            // show the guide on the admin's row
            if (items[0].id == (userAdapter.group as Group?)?.createdBy) {
                items[0].isGuide = true
                items[0].typeGuide = guideType
                userAdapter.notifyItemChanged(0)
            }
        }
    }


    fun showHelpDialog(code: Int, view: View) {
        try {
            val helper = TapTargetSequence(this@GroupActivity)
            // Code 1 selects the join texts, and any other code selects the share texts.
            val title =
                if (code == 1) getString(R.string.guide_group_join_title) else getString(R.string.guide_group_share_title)
            val desc = if (code == 1) getString(R.string.guide_group_join_desc) + getString(R.string.guide_tap_to_continue)
            else getString(R.string.guide_group_share_desc) + getString(R.string.guide_tap_to_continue)

            val target = ShowcaseTarget.forView(view, title, desc)
            target.outerCircleColor(R.color.showcase_highlight_color)
            target.targetCircleColor(R.color.cen_black)
            target.outerCircleAlpha(0.7f)
            target.drawShadow(true)
            target.titleTextColor(R.color.black)
            target.descriptionTextColor(R.color.black)
            target.titleTextSize(24)
            target.descriptionTextSize(16)
            target.textTypeface(Typeface.DEFAULT_BOLD)
            target.descriptionTextAlpha(0.8f)
            target.tintTarget(true)
            // The showcase calls are inside the try, so any exception is printed and no guide is
            // shown.
            helper.targets(target)
            val listener = ShowcaseListener()
            // The listener gets the code and this activity.
            listener.position = code
            listener.activity = this@GroupActivity
            helper.listener(listener)
            helper.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}

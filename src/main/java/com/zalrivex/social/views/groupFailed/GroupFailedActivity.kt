/*
 * Shows the open group deals for one product and lets the user join, create or follow a group. On
 * launch it picks a product from the extras: the first product of an order, else a product extra,
 * else a bare product id. It asks the presenter for that product or, with no id at all, for the
 * groups. The presenter hands results back through setGroups, which fills an auto-scrolling list
 * driven by a restarting CountDownTimer, and through bindGroups, which fills a paged list that
 * later pages are added to. Each adapter reports clicks back to this activity, which opens other
 * screens, calls joinGroup or createGroup on the presenter, or opens a variation sheet when the
 * product has variations.
 */
package com.zalrivex.social.views.groupFailed

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener
import app.adapters.PagingScrollListener
import app.contact.DialogCloseListener
import androidx.appcompat.app.AlertDialog as AlertDialog3
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.group.GroupAdapter
import app.group.GroupListener
import app.group2.GroupFailedActivityRef
import app.group2.GroupFailedViewModel
import compat.IntentExtras
import app.productshare.PositionSmoothScroller
import app.res.ColorResolver
import app.ui.base.BaseBindingActivity as BaseActivity
import app.ui.binding.HomeContentBinding
import app.util3.AppUtils
import app.util3.VariationSheetFragment
import app.util3.VariationStateFactory
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.share.ShareActivity

class GroupFailedActivity : BaseActivity<HomeContentBinding, GroupFailedViewModel>(), GroupFailedActivityRef, GroupListener {

    companion object {
        /**
         * Lowest index the auto-scroll countdown reaches before it wraps back to the last group.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set by bindGroups to the page just shown plus one, so after a non-empty page 1 it holds 2.
     */
    var currentPage = 1
    var isPaginationEnabled: Boolean = true
    var isRefreshEnabled: Boolean = true
    /**
     * True after bindGroups gets a non-empty page and false after an empty one.
     */
    var hasMoreItems = false
    lateinit var binding: HomeContentBinding
    /**
     * Replaced on every setGroups call after the old timer is cancelled, and cancelled in
     * onDestroy, so at most one auto-scroll loop runs.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Resolved once in loadIntentData (and again on retry); the click and tutorial handlers read
     * it, and all of them do nothing useful while it is null.
     */
    var product: Product? = null
    var isGroupsLoaded = false
    var adapter: GroupAdapter = GroupAdapter(false)
    /**
     * Built again for each first page in bindGroups; later pages go into the existing instance.
     */
    var pagingAdapter: GroupAdapter = GroupAdapter(false)
    /**
     * Only showVariationSheet assigns it, setting it to false on the first call, so each later
     * call in this activity returns without showing anything.
     */
    var canShowVariationSheet: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_group_failed

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent!!.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadIntentData, which changes the visibility of binding views.
        binding = viewDataBinding as HomeContentBinding
        // Registers this activity with the presenter before loadIntentData starts any load.
        presenter?.setViewRef(this)
        loadIntentData()
    }

    override fun onDestroy() {
        // Without this, onFinish would keep restarting the timer and scrolling the list of a
        // destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun onGuideRv(view: View) {}

    /**
     * Tries three sources in turn and stops at the first that yields a product id: the order
     * extra, the product extra, then the plain id string. If none yields an id it loads groups
     * instead. It finishes by choosing which action row to show.
     */
    private fun loadIntentData() {
        //INTENT_ORDER
        var order: Order? = null
        // Each extra is read twice. The first read only tests that something is present, through
        // its toString. The second read is inside try, so an extra that fails to read or cast
        // leaves the value null instead of crashing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val data: String? = intent?.let {
                IntentExtras.getOrder(it)
            }?.toString()
            if (!data.isNullOrEmpty()) {
                order = try {
                    intent?.let {
                        IntentExtras.getOrder(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        } else {
            // Below API 33 the same extra is read through getSerializableExtra under the
            // INTENT_ORDER key, and the cast to Order is guarded by the try.
            val data: String? = intent?.getSerializableExtra("INTENT_ORDER")?.toString()
            if (!data.isNullOrEmpty()) {
                order = try {
                    intent.getSerializableExtra("INTENT_ORDER") as Order
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        // Only the first product of the order is used; an order with no products leaves product
        // null so the product extra is tried.
        if (!order?.products.isNullOrEmpty()) {
            product = order?.products?.get(0)
        }

        // The product extra is consulted only when the order gave no product, so an order always
        // wins over a product extra.
        if (product == null) {
            //INTENT_PRODUCT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val data: String? = intent?.let {
                    IntentExtras.getProduct(it)
                }?.toString()
                if (!data.isNullOrEmpty()) {
                    try {
                        product = intent?.let {
                            IntentExtras.getProduct(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                val data: String? = intent?.getSerializableExtra("INTENT_PRODUCT")?.toString()
                if (!data.isNullOrEmpty()) {
                    try {
                        product = intent.getSerializableExtra("INTENT_PRODUCT") as Product
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // The id is trimmed only for the blank test; the untrimmed value is what loadNearbyProduct
        // receives, so " 12 " is passed with its spaces.
        val productId: String? = product?.id?.trim()
        if (!productId.isNullOrEmpty()) {
            product?.id?.let { presenter?.loadNearbyProduct(it) }
        } else {
            // Last fallback, again trimmed only to test for blank while the raw extra string is
            // passed on.
            val productIdIntent: String? = intent?.getStringExtra("INTENT_PRODUCT_ID")?.trim()

            if (!productIdIntent.isNullOrEmpty()) {
                intent?.getStringExtra("INTENT_PRODUCT_ID")?.let {
                    presenter?.loadNearbyProduct(it)
                }
            } else {
                // No usable id from any source, so the groups are loaded directly.
                presenter?.loadGroups(true)
            }
        }

        // Exactly one of the two rows is visible: the actions row when the screen was opened right
        // after creating a group, the footer row otherwise.
        val isGroupCreated: Boolean = intent.getBooleanExtra("INTENT_IS_GROUP_CREATE", false)
        if (isGroupCreated) {
            binding?.footerRow?.visibility = View.GONE
            binding?.actionsRow?.visibility = View.VISIBLE
        } else {
            binding?.actionsRow?.visibility = View.GONE
            binding?.footerRow?.visibility = View.VISIBLE
        }
    }


    /**
     * Fills the auto-scrolling list. An empty or all-absent group list only hides the title and
     * promo card and leaves any previous adapter and timer running.
     */
    fun setGroups(groups: ArrayList<Group?>, isGroupsLoaded: Boolean) {
        this.isGroupsLoaded = isGroupsLoaded

        if (!groups.isNullOrEmpty()) {
            // The adapter is built with a flag that is true only when the current language is
            // "am".
            val isAmLang = presenter?.dataManager?.currentLanguage == "am"

            adapter = GroupAdapter(isAmLang)
            // Routes every smooth scroll on this list through PositionSmoothScroller instead of
            // the default scroller.
            val layoutManager: LinearLayoutManager = object : LinearLayoutManager(this@GroupFailedActivity, LinearLayoutManager.VERTICAL, false) {
                override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                    val smoothScroller: RecyclerView.SmoothScroller = PositionSmoothScroller(
                        this@GroupFailedActivity,
                        1
                    )
                    smoothScroller.targetPosition = position
                    startSmoothScroll(smoothScroller)
                }
            }

            binding.list.layoutManager = layoutManager
            binding.list.adapter = (adapter)
            adapter.guideAdapter = this
            // Null entries are dropped, so adapter.groups can be shorter than groups and drives
            // the scroll range below.
            adapter.replaceGroups(ArrayList(groups.filterNotNull()))

            // One scroll step happens every totalInterval milliseconds, because onTick is empty
            // and the timer restarts itself in onFinish; 4 groups give 4*1000+3000 = 7000 ms.
            val totalInterval = adapter.groups.size * 1000L + 3000
            binding?.titleText?.visibility = View.VISIBLE
            binding?.promoCard?.visibility = View.VISIBLE

            try {
                // Stops parent views from intercepting touches on the list so it can scroll inside
                // a scrolling parent; returning false still lets the list handle the event itself.
                binding?.list?.setOnTouchListener { v, _ ->
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The countdown starts from the last index, so the first scroll goes to the bottom
            // group.
            var currentIndex = DEFAULT_INDEX
            val maxIndex = adapter.groups.size - 1
            currentIndex = maxIndex

            binding?.list?.smoothScrollToPosition(currentIndex)

            // scrolls back through the groups one by one and starts over at the last one
            countDownTimer?.cancel()
            // The timer restarts itself from onFinish, so it runs until setGroups replaces it or
            // onDestroy cancels it.
            countDownTimer = object : CountDownTimer(totalInterval, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }
                // With 3 groups the list scrolls to 2 at once, then each finish scrolls to 2, 1,
                // 0, wraps currentIndex from -1 back to 2, and repeats 2, 1, 0.
                override fun onFinish() {
                    binding?.list?.smoothScrollToPosition(currentIndex)
                    currentIndex--

                    if (currentIndex < DEFAULT_INDEX) {
                        currentIndex = adapter.groups.size - 1
                        start()
                    } else {
                        //reschedule the timer
                        start()
                    }
                }
            }.start()

            // The header card is shown only when the product has a group deal id; nothing here
            // hides it again.
            val productGroupDealId: String? = product?.groupDeal?.id

            if (productGroupDealId != null) {
                binding.headerCard.visibility = View.VISIBLE
            }
        } else {
            binding?.titleText?.visibility = View.GONE
            binding?.promoCard?.visibility = View.GONE
        }
    }

    /**
     * Binds one page of groups into a caller-supplied list and views. Page 1 builds a new adapter
     * and attaches a PagingScrollListener, so key must not be null then, while any later page only
     * adds items. An empty page stops paging and may show the no-data state.
     */
    fun bindGroups(key: String?, items: ArrayList<Group?>, list: RecyclerView, countTitleText: TextView, loadingAnim: LottieAnimationView?, noDataAnim: LottieAnimationView?, dealsCount: String?, pageNumber: Int) {
        //set loadingCard to false

        pagingAdapter.setLoadingFooter(false)
        //handel list pagination
        if (!items.isNullOrEmpty()) {
            // The first non-empty page swaps the loading animation and the no-data animation for
            // the list.
            if (list.visibility == View.GONE) {
                loadingAnim?.visibility = View.GONE
                noDataAnim?.visibility = View.GONE
                list.visibility = View.VISIBLE
            }

            //set no of count for group deals
            var counts: Int = items.size
            // A server count in dealsCount overrides the page size; "12" gives 12, while a value
            // that fails to parse falls back to items.size.
            if (dealsCount != null) {
                counts = try {
                    dealsCount.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    items.size
                }
            }
            // The singular label is used for counts of 0 or 1, the plural from 2 up.
            countTitleText.text = AppUtils.formatAmount(this, counts.toString()) + " " + if (counts <= 1) {
                getString(R.string.open_deal)
            } else {
                getString(R.string.open_deals)
            }

            // Later pages go to submitList on the existing pagingAdapter instead of replacing it.
            if (pageNumber > 1) {
                // load more items
                pagingAdapter.submitList(ArrayList(items.filterNotNull()))
            } else {
                // A short first page shrinks the list height to 200 px per item, so 3 items give
                // 600; only margin layout params are resized.
                if (items.size < 6) {
                    val layoutParams = list.layoutParams
                    val marginLayoutParams: ViewGroup.MarginLayoutParams? = if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams
                    } else {
                        null
                    }
                    marginLayoutParams?.height = (items.size) * 200
                    list.layoutParams = marginLayoutParams
                }

                val isAmLang = presenter?.dataManager?.currentLanguage == "am"
                pagingAdapter = GroupAdapter(isAmLang)
                val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                list.layoutManager = linearLayoutManager
                list.adapter = pagingAdapter

                pagingAdapter.guideAdapter = this
                pagingAdapter.replaceGroups(ArrayList(items.filterNotNull()))

                //set up pagination adapter
                list.addOnScrollListener(PagingScrollListener(this, key!!, list, countTitleText, 5))
            }
            // Page 2 leaves currentPage at 3.
            currentPage = pageNumber
            currentPage++
            hasMoreItems = true
        } else {
            // An empty page ends paging.
            hasMoreItems = false
            if (list.visibility == View.GONE) {
                loadingAnim?.visibility = View.GONE
            }
            if (noDataAnim != null) {
                // The no-data animation and "no active deal" text appear only when the paging
                // adapter holds no groups; an empty later page leaves the loaded rows on screen.
                noDataAnim.visibility = if (pagingAdapter.groups.size < 1) {
                    countTitleText.text = getString(R.string.no_active_deal)
                    //load no data
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * Opens MainActivity with position 4, the orders sub-position 2 and the order id, after
     * setting the two dataManager flags.
     */
    override fun onInProgressClick(id: String?) {
        presenter?.dataManager?.extraProcessed = false
        presenter?.dataManager?.isOrderGroup = true

        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("INTENT_MAIN_POS", 4)
        intent.putExtra("INTENT_MAIN_POS_ORDERS", 2)
        intent.putExtra("INTENT_ORDER_ID", id)
        startActivity(intent)
    }

    /**
     * With no product nothing happens. For a reward-free product it shows the refer dialog. When
     * minimum group orders apply it creates the group at once, and otherwise it shows an invite
     * dialog.
     */
    override fun onTutorialComplete() {
        product?.let {
            val isFree: Boolean = AppUtils.isRewardFreeProduct(it, this, presenter?.dataManager)
            if (isFree) {
                presenter?.let { viewModel ->
                    AppUtils.showReferDialog(it, this, layoutInflater, "TYPE_VIEW_MODEL_GROUP_FAILED", viewModel)
                }
            } else {
                val isMinGroupOrder = presenter?.dataManager?.isMinGroupOrders() == true

                if (isMinGroupOrder) {
                    //create group automatically
                    createGroupFromProduct(it)
                } else {
                    val dialogView: View = layoutInflater.inflate(R.layout.dialog_kids_mode_success_layout, null)
                    val dialogBuilder: AlertDialogBuilder = AlertDialogBuilder(this, R.style.WrapContentDialog).apply {
                        setView(dialogView)
                    }

                    val titleText: TextView = dialogView.findViewById<TextView>(R.id.titleText)
                    val messageText: TextView = dialogView.findViewById<TextView>(R.id.message)
                    val rewardCard: CardView = dialogView.findViewById<CardView>(R.id.rewardCard)
                    val close: ImageView = dialogView.findViewById<ImageView>(R.id.close)
                    val okCard: CardView = dialogView.findViewById<CardView>(R.id.okCard)

                    // People to invite are the group size minus the user, so 5 members gives 4.
                    // When that is not positive the raw size is used, so 1 gives 1, and a product
                    // without a size gives 1.
                    val people: Int = if (it.groupDeal != null && it.groupDeal?.maxGroupMembers != null) {
                        val peoples = it.groupDeal?.maxGroupMembers!! - 1
                        if (peoples > 0) {
                            peoples
                        } else {
                            it.groupDeal?.maxGroupMembers!!
                        }
                    } else {
                        1
                    }

                    val text: String = AppUtils.buildInviteText(people, it.groupDeal?.time, this)
                    titleText?.text = text

                    // The reward is trimmed only to test for blank; the untrimmed value read on
                    // the next lines is what the dialog shows.
                    var reward: String? = presenter?.dataManager?.rewardGroup?.trim()
                    if (!reward.isNullOrEmpty()) {
                        val spannable: SpannableStringBuilder = SpannableStringBuilder()
                        val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
                        // Both spans start at 0 on the empty builder and end after the "+reward
                        // birr" part, so only that part is bold and colored, not the message
                        // appended after it.
                        val boldStart: Int = spannable.length

                        val color: Int = ColorResolver.resolveColor(resources, R.color.colorSecondaryYellow)
                        val colorSpan: ForegroundColorSpan = ForegroundColorSpan(color)
                        val colorStart: Int = spannable.length

                        reward = presenter?.dataManager?.rewardGroup
                        spannable.append("+$reward " + getString(R.string.birr))

                        spannable.setSpan(colorSpan, colorStart, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(boldSpan, boldStart, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                        val msg2: String = " " + getString(R.string.when_place_order_for_group) + " "
                        spannable.append(msg2)

                        messageText.setText(spannable)
                        rewardCard.visibility = View.VISIBLE
                    } else {
                        rewardCard.visibility = View.GONE
                    }

                    //set cancelable
                    val alertDialog: AlertDialog3 = dialogBuilder.setCancelable(true).create()
                    // The close button and the OK card each get a listener that holds this dialog;
                    // the OK listener also receives the product.
                    close.setOnClickListener(DialogCloseListener(alertDialog, 23))

                    okCard.setOnClickListener(ActionClickListener(this, it, alertDialog, 9))
                    alertDialog.show()
                }
            }
        }
    }

    /**
     * Passes both the group id and the whole Group to GroupActivity.
     */
    override fun onGroupSelected(group: Group) {
        val intent = Intent(this, GroupActivity::class.java)
        intent.putExtra("INTENT_GROUP_ID", group.id)
        intent.putExtra("INTENT_GROUP", group)
        startActivity(intent)
    }

    /**
     * Does nothing when the group has no id. Without variations it joins with quantity 1, once
     * product is set. The price is taken from the product, then the product's group deal, then the
     * clicked group's deal, and a blank product id or name falls back to the group's. With
     * variations it opens the sheet as a private, open join.
     */
    override fun onGroupClick(group: Group) {
        //variations
        group.id?.let { groupId ->
            if (product?.variations.isNullOrEmpty()) {
                product?.let {
                    presenter?.let { viewModel ->
                        viewModel.joinGroup(
                            1,
                            if (product?.priceGroup != null) {
                                product?.priceGroup
                            } else {
                                if (product?.groupDeal?.priceGroup != null) {
                                    product?.groupDeal?.priceGroup
                                } else {
                                    group.groupDeal?.priceGroup
                                }
                            },
                            groupId,
                            if (!product?.id.isNullOrEmpty()) {
                                product?.id
                            } else {
                                group.idProduct
                            },
                            if (!product?.name.isNullOrEmpty()) {
                                product?.name
                            } else {
                                group.name
                            },
                            null
                        )
                    }
                }
            } else {
                // The sheet's price falls back only from the product to the product's group deal;
                // unlike the join path it never uses the clicked group's price.
                product?.variations?.let { variations ->
                    showVariationSheet(
                        groupId,
                        product?.id,
                        product?.name,
                        if (product?.priceGroup != null) {
                            product?.priceGroup
                        } else {
                            product?.groupDeal?.priceGroup
                        },
                        isPublic = false,
                        isOpen = true,
                        product?.img,
                        getString(R.string.items) + "/" + product?.measuringUnit,
                        product?.currency,
                        product!!,
                        variations
                    )
                }
            }
        }
    }

    /**
     * Opens MainActivity at position 3, cart sub-position 1, with the group id, after clearing
     * extraProcessed.
     */
    override fun onPaymentPendingClick(groupId: String?) {
        //open main activity home
        presenter?.dataManager?.extraProcessed = false
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("INTENT_MAIN_POS", 3)
        intent.putExtra("INTENT_MAIN_POS_CART", 1)
        intent.putExtra("INTENT_GROUP_ID", groupId)
        startActivity(intent)
    }

    /**
     * This builds the same intent as onPaymentPendingClick but is not part of the listener interface.
     */
    fun openMainWithGroupId(groupId: String) {
        //open main activity home
        presenter?.dataManager?.extraProcessed = false
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("INTENT_MAIN_POS", 3)
        intent.putExtra("INTENT_MAIN_POS_CART", 1)
        intent.putExtra("INTENT_GROUP_ID", groupId)
        startActivity(intent)
    }

    /**
     * Clears isShowExplore before opening ShareActivity for this group.
     */
    override fun onMemberGroupClick(group: Group) {
        presenter?.dataManager?.isShowExplore = false
        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("INTENT_GROUP_ID", group.id)
        startActivity(intent)
    }

    /**
     * Runs the whole extra resolution again, so the same load is requested again and the action
     * rows are reset.
     */
    override fun onRetry() {
        loadIntentData()
    }

    /**
     * Needs a group deal id on the argument, or it does nothing. The variation check, prices and
     * sheet data come from the product field, while the group id, product id and name passed to
     * createGroup come from the argument. onTutorialComplete passes the field itself, so the two
     * match there. The sheet opens as public and not open, the reverse of the join path.
     */
    fun createGroupFromProduct(product: Product) {
        product.groupDeal?.id?.let { groupId ->
        if (!this.product?.variations.isNullOrEmpty()) {
            this.product?.variations?.let { variations ->
                showVariationSheet(
                    groupId,
                    this.product?.id,
                    this.product?.name,
                    if (this.product?.priceGroup != null) {
                        this.product?.priceGroup
                    } else {
                        this.product?.groupDeal?.priceGroup
                    },
                    isPublic = true,
                    isOpen = false,
                    this.product?.img,
                    getString(R.string.items) + "/" + this.product?.measuringUnit,
                    this.product?.currency,
                    this.product!!,
                    variations
                )
            }
        } else {
            presenter?.let { viewModel ->
                viewModel.createGroup(
                    1,
                    if (this.product?.priceGroup != null) {
                        this.product?.priceGroup
                    } else {
                        this.product?.groupDeal?.priceGroup
                    },
                    groupId,
                    product.id,
                    product.name,
                    null
                )
            }
        }
        }
    }

    /**
     * Hides the keyboard before and after showing the sheet. The sheet is built only when the
     * presenter exists, and is tagged with the same view-model type string used for the refer
     * dialog.
     */
    private fun showVariationSheet(
        groupId: String,
        productId: String?,
        productName: String?,
        productPrice: Double?,
        isPublic: Boolean?,
        isOpen: Boolean?,
        imageUrl: String?,
        unit: String?,
        currency: String?,
        product: Product,
        variations: ArrayList<ProductVariation>
    ) {
        if (this.canShowVariationSheet) {
            this.canShowVariationSheet = false
            //disable sheet
            hideKeyboard()

            // The sheet gets its own copy of the list rather than the product's variations list.
            val unitVariations: ArrayList<ProductVariation> = ArrayList<ProductVariation>()
            unitVariations.addAll(variations)

            var sheet: DialogFragment? = null
            presenter?.let { viewModel ->
                sheet = VariationStateFactory.createState(
                    groupId,
                    productId,
                    null,
                    productName,
                    1,
                    productPrice,
                    false,
                    null,
                    isPublic,
                    isOpen,
                    imageUrl,
                    unit,
                    currency,
                    unitVariations,
                    arrayListOf(),
                    null,
                    product,
                    "TYPE_VIEW_MODEL_GROUP_FAILED",
                    viewModel
                )
            }

            // When the presenter is null no sheet is shown, yet canShowVariationSheet stays false,
            // so no later call shows one either.
            sheet?.show(supportFragmentManager, "Bottom Sheet Group Fail Variation Fragment")
            hideKeyboard()
        }
    }
}

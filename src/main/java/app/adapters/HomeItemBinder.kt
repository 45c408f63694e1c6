/*
 * Binds one row of the home list and picks the row's layout from flags on a Home item.
 * bind(position) reads the item from the host adapter's list and records category and filter
 * positions on the host. It may start a one-time tap-target tutorial on the host fragment, then
 * hands the item to a data-binding view model. bindHome shows the single section kind the item
 * asks for and hides the views of every other kind, because holders are reused across rows.
 * bindProduct switches a group-deal or single product card between badge, label, rating, discount
 * and delivery-text states. All methods write into one shared binding, so whatever a call leaves
 * hidden stays hidden until a later call changes it.
 */
package app.adapters

import app.dispatch.AddressListener
import app.ui.binding.HomeContentBinding2
import com.getkeepsafe.taptargetview.TapTargetSequence
import app.ui.base.BaseViewHolder
import app.adapter.ActionClickListener
import app.adapter.MultiViewAdapter
import appcontext.AppContextHolder
import app.dialog.HistoryAdapter
import app.res.DrawableLoader
import app.util3.AppUtils
import app.util3.CenterSnapHelper
import pagerindicator.PageChangeListener
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget

import android.graphics.Typeface
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.model.Home
import com.zalrivex.social.data.remote.model.product.Product

/**
 * View holder that shares a HomeListAdapter as host. It reads the host's items, fragment, context
 * and helper. It also writes the host's hideIndex and filterIndex, and the fragment's
 * tutorialReady flag.
 */
class HomeItemBinder(val host: HomeListAdapter, private val binding: HomeContentBinding2) : BaseViewHolder(
    binding.root) {

    /**
     * Called once per row bind. The tutorial block may run before the view model is set, but it
     * never stops the view model from being set.
     */
    override fun bind(position: Int) {
        // The unchecked cast throws ClassCastException if the host list holds anything but Home at
        // this position.
        val item = host.items[position] as Home
        // Each call overwrites the index, so the host keeps the position of the last category row
        // bound. The same holds for the filter row on the next line.
        if (item.isCategory) host.hideIndex = position
        if (item.isFilter) host.filterIndex = position
        item.isSection

        // guide hints: show the showcase tutorial if needed
        if (item.isDefault && item.default.isNotEmpty() && item.isGuide) {
            val f = host.fragment
            if (f != null) {
                val t1 = binding.tutorialFirst
                val t2 = binding.tutorialSecond
                // Comparing with true also covers a null flag. The flag is cleared before the
                // sequence is built, so a rebind of this row or any other row cannot start the
                // tutorial a second time. This holds even if the activity is null or building the
                // sequence throws.
                if (t1 != null && f.tutorialReady == true) {
                    f.tutorialReady = false
                    try {
                        // With no attached activity nothing is shown, but tutorialReady is already
                        // false.
                        f.activity?.let { act ->
                            val targets = ArrayList<ShowcaseTarget>()
                            val title1 = f.getString(R.string.tutorial_filter_title)
                            val msg1 = f.getString(R.string.tutorial_filter) + f.getString(R.string.tutorial_hind)
                            // The first target highlights tutorialFirst, and its message is the
                            // filter text followed by the shared hint text.
                            val st1 = ShowcaseTarget.forView(t1, title1, msg1)
                            st1.outerCircleColor(R.color.dark)
                            st1.targetCircleColor(R.color.card)
                            st1.outerCircleAlpha(0.7f)
                            st1.drawShadow(true)
                            st1.titleTextColor(R.color.white)
                            st1.descriptionTextColor(R.color.white)
                            st1.titleTextSize(24)
                            st1.descriptionTextSize(16)
                            st1.textTypeface(Typeface.DEFAULT_BOLD)
                            st1.descriptionTextAlpha(0.8f)
                            st1.tintTarget(true)
                            // Ids 1 and 2 tell the two steps apart for the sequence listener.
                            st1.id(1)
                            targets.add(st1)
                            // The second step is added only when tutorialSecond exists, so the
                            // sequence holds one or two targets.
                            t2?.let { v2 ->
                                val title2 = f.getString(R.string.tutorial_cat_title)
                                val msg2 = f.getString(R.string.tutorial_category) + f.getString(R.string.tutorial_hind)
                                val st2 = ShowcaseTarget.forView(v2, title2, msg2)
                                st2.outerCircleColor(R.color.dark)
                                st2.targetCircleColor(R.color.card)
                                st2.outerCircleAlpha(0.7f)
                                st2.drawShadow(true)
                                st2.titleTextColor(R.color.white)
                                st2.descriptionTextColor(R.color.white)
                                st2.titleTextSize(24)
                                st2.descriptionTextSize(16)
                                st2.textTypeface(Typeface.DEFAULT_BOLD)
                                st2.descriptionTextAlpha(0.8f)
                                st2.tintTarget(true)
                                st2.id(2)
                                targets.add(st2)
                            }
                            val session = TapTargetSequence(act)
                            session.targets(targets)
                            // The listener gets the same targets list that was handed to the
                            // sequence, together with the fragment.
                            session.listener(AddressListener(19, targets, f, false))
                            // The sequence shows the targets in list order, so the filter step
                            // always comes before the category step.
                            session.start()
                        }
                    } catch (e: Exception) {
                        // On any failure the stack trace is printed and the fragment is told to
                        // end the guide, so a failed tutorial is not left half open.
                        e.printStackTrace()
                        f.finishGuide(true)
                    }
                }
            }
        }

        // A new view model is built on every bind, and this holder is passed in with the item and
        // the host's context.
        val vm = ProductCardViewModel(item, host.context, this)
        binding.setViewModel(vm)
        // This forces the binding to apply now rather than on the next frame, so a recycled row
        // does not briefly show the previous item.
        binding.executePendingBindings()
    }

    /**
     * Branches are checked in order: banner, category, filter, ad, reward, section, default. The
     * first branch that matches wins. A Home with isBanner and isCategory both true and non-empty
     * banners is bound as a banner. A flagged kind with an empty list falls through to the next
     * check. If no branch matches, only the loading animation is updated.
     */
    fun bindHome(home: Home) {
        if (home.isBanner == true && !home.banners.isEmpty()) {
            // A new adapter and layout manager are created on each bind, replacing whatever a
            // previous item left on this recycler.
            val adapter = MultiTypeAdapter(0)
            binding.firstRecycler?.setLayoutManager(LinearLayoutManager(host.context, RecyclerView.HORIZONTAL, false))
            binding.firstRecycler?.adapter = (adapter)
            val bannerRecycler = binding.firstRecycler
            // The scrolling indicator is attached only when the recycler view exists in this
            // layout.
            if (bannerRecycler != null) {
                binding.scrollingIndicator?.attachToPager(bannerRecycler, PageChangeListener())
            }
            adapter.setItems(home.banners)
            // Any exception from attaching the snap helper is only printed, so binding goes on
            // without snapping.
            try {
                val snap = CenterSnapHelper()
                snap.attachToRecyclerView(binding.firstRecycler)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.secondRecycler?.setVisibility(View.GONE)
            binding.thirdRecycler?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            binding.filterButton?.setVisibility(View.GONE)
            binding.defaultContainer?.setVisibility(View.GONE)
            binding.pageIndicator?.setVisibility(View.GONE)
            binding.loadingAnimation?.setVisibility(View.GONE)
            binding.rewardContainer?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            // In guide mode the banner strip and its indicator are hidden even though the banners
            // were loaded.
            if (home.isGuide == true) {
                binding.firstRecycler?.setVisibility(View.GONE)
                binding.scrollingIndicator?.setVisibility(View.GONE)
            } else {
                binding.firstRecycler?.setVisibility(View.VISIBLE)
                // A single banner gets no indicator and no auto-scroll. With two or more,
                // auto-scroll starts only when the host has no timer yet, so rebinding keeps one
                // timer per host.
                if (home.banners.size > 1) {
                    binding.scrollingIndicator?.setVisibility(View.VISIBLE)
                    if (HomeListAdapter.getAutoScrollTimer(host) == null) {
                        binding.firstRecycler?.let { HomeListAdapter.startAutoScroll(host, adapter, it) }
                    }
                } else {
                    binding.scrollingIndicator?.setVisibility(View.GONE)
                }
            }
        } else if (home.isCategory == true && !home.categories.isEmpty()) {
            // Categories use a horizontal list in the second recycler.
            val adapter = MultiViewAdapter(1)
            binding.secondRecycler?.setLayoutManager(LinearLayoutManager(host.context, RecyclerView.HORIZONTAL, false))
            binding.secondRecycler?.adapter = (adapter)
            adapter.replaceItems(home.categories)
            binding.thirdRecycler?.setVisibility(View.GONE)
            binding.firstRecycler?.setVisibility(View.GONE)
            binding.scrollingIndicator?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            binding.filterButton?.setVisibility(View.GONE)
            binding.defaultContainer?.setVisibility(View.GONE)
            binding.pageIndicator?.setVisibility(View.GONE)
            binding.loadingAnimation?.setVisibility(View.GONE)
            binding.rewardContainer?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            // isHide gives INVISIBLE, not GONE, so the hidden row keeps its height. A null isHide
            // counts as visible.
            binding.secondRecycler?.setVisibility(if (home.isHide == true) View.INVISIBLE else View.VISIBLE)
        } else if (home.isFilter == true && !home.filters.isEmpty()) {
            // Filters use a horizontal list in the third recycler, with the host's root listener
            // attached when the host has one.
            val adapter = HistoryAdapter(1)
            binding.thirdRecycler?.setLayoutManager(LinearLayoutManager(host.context, RecyclerView.HORIZONTAL, false))
            binding.thirdRecycler?.adapter = (adapter)
            val l = HomeListAdapter.getRoot(host)
            if (l != null) adapter.setListener(l)
            adapter.setItems(home.filters)
            // indexOfFirst returns -1 when no filter is selected, and then no scroll happens. With
            // filters [a, b*, c], the list scrolls to index 1.
            var index = home.filters.indexOfFirst({ it -> it.isSelect })
            if (index >= 0) binding.thirdRecycler?.smoothScrollToPosition(index)
            binding.firstRecycler?.setVisibility(View.GONE)
            binding.secondRecycler?.setVisibility(View.GONE)
            binding.scrollingIndicator?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            binding.filterButton?.setVisibility(View.GONE)
            binding.defaultContainer?.setVisibility(View.GONE)
            binding.pageIndicator?.setVisibility(View.GONE)
            binding.loadingAnimation?.setVisibility(View.GONE)
            binding.rewardContainer?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            binding.thirdRecycler?.setVisibility(if (home.isHide == true) View.INVISIBLE else View.VISIBLE)
        } else if (home.isAd == true) {
            binding.firstRecycler?.setVisibility(View.GONE)
            binding.scrollingIndicator?.setVisibility(View.GONE)
            binding.secondRecycler?.setVisibility(View.GONE)
            binding.thirdRecycler?.setVisibility(View.GONE)
            binding.filterButton?.setVisibility(View.GONE)
            binding.defaultContainer?.setVisibility(View.GONE)
            binding.pageIndicator?.setVisibility(View.GONE)
            binding.loadingAnimation?.setVisibility(View.GONE)
            binding.rewardContainer?.setVisibility(View.GONE)
            // The icon's drawable follows the host's header state: active when headers are
            // showing, inactive otherwise. It is skipped when the context or resources are null.
            host.context?.resources?.let { binding.languageIcon?.setImageDrawable(DrawableLoader.getDrawable(it,
                if (HomeListAdapter.isShowingHeaders(host)) R.drawable.language_toggle_active_day else R.drawable.language_toggle_inactive_day)) }
            // The icon shows only when isGuide is exactly false. A null or true isGuide hides it.
            binding.languageIcon?.setVisibility(if (home.isGuide == false) View.VISIBLE else View.GONE)
        } else if (home.isReward == true) {
            binding.firstRecycler?.setVisibility(View.GONE)
            binding.scrollingIndicator?.setVisibility(View.GONE)
            binding.secondRecycler?.setVisibility(View.GONE)
            binding.thirdRecycler?.setVisibility(View.GONE)
            binding.filterButton?.setVisibility(View.GONE)
            binding.defaultContainer?.setVisibility(View.GONE)
            binding.pageIndicator?.setVisibility(View.GONE)
            binding.loadingAnimation?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            // With an empty rewards list this branch hides the other sections but does not change
            // rewardContainer.
            if (!home.rewards.isEmpty()) {
                // Only the first reward of each type, 1, 2 or 3, is used. Later duplicates of a
                // type are ignored.
                val buyDealReward = home.rewards.firstOrNull { it.type == 1 }
                val useDealReward = home.rewards.firstOrNull { it.type == 2 }
                val deliveryReward = home.rewards.firstOrNull { it.type == 3 }
                // The -1.0 sentinel, and also a type-1 reward with zero or fewer chips, fail the
                // later chipAmount > 0 tests, so such a reward is not shown.
                val chipAmount = if (buyDealReward != null) buyDealReward.chipReward else -1.0
                // The literal is the fallback currency text, used when there is no type-1 reward
                // or its currency is null.
                val currency = buyDealReward?.currency ?: "ብር"
                if (chipAmount > 0 || useDealReward != null || deliveryReward != null) {
                    // the number of shown rewards picks the layout variant of each reward tile
                    val displayedRewardCount = if (chipAmount > 0 && useDealReward != null && deliveryReward != null) 3
                    else if (chipAmount > 0 && useDealReward != null || chipAmount > 0 && deliveryReward != null || useDealReward != null && deliveryReward != null) 2
                    else 1
                    // Example: chips 50.0 with a voucher and no coupon gives a count of 2. The
                    // chip value and currency go into the C fields of chipRewardSecondary, the
                    // voucher shows as voucherIcon, and both reward rows are hidden.
                    if (chipAmount > 0) {
                        when (displayedRewardCount) {
                            // A lone reward shows in the large tile and needs reward rows A and B
                            // visible.
                            1 -> {
                                binding.chipRewardLabel?.setVisibility(View.GONE)
                                binding.chipRewardSecondary?.setVisibility(View.GONE)
                                binding.chipValueB?.setText(AppUtils.formatDecimal(chipAmount.toString()))
                                binding.currencyB?.setText(currency)
                                binding.rewardRowA?.setVisibility(View.VISIBLE)
                                binding.rewardRowB?.setVisibility(View.VISIBLE)
                                binding.chipRewardPrimary?.setVisibility(View.VISIBLE)
                            }
                            // With two rewards each shows a compact tile, and rows A and B are
                            // hidden.
                            2 -> {
                                binding.chipRewardPrimary?.setVisibility(View.GONE)
                                binding.chipRewardLabel?.setVisibility(View.GONE)
                                binding.rewardRowA?.setVisibility(View.GONE)
                                binding.rewardRowB?.setVisibility(View.GONE)
                                binding.chipValueC?.setText(AppUtils.formatDecimal(chipAmount.toString()))
                                binding.currencyC?.setText(currency)
                                binding.chipRewardSecondary?.setVisibility(View.VISIBLE)
                            }
                            else -> {
                                binding.chipRewardPrimary?.setVisibility(View.GONE)
                                binding.chipRewardSecondary?.setVisibility(View.GONE)
                                binding.rewardRowA?.setVisibility(View.GONE)
                                binding.rewardRowB?.setVisibility(View.GONE)
                                binding.chipValueA?.setText(AppUtils.formatDecimal(chipAmount.toString()))
                                binding.currencyA?.setText(currency)
                                binding.chipRewardLabel?.setVisibility(View.VISIBLE)
                            }
                        }
                        // The button listener is reset on every bind, so a recycled row uses this
                        // item's reward.
                        binding.chipRewardButton?.setOnClickListener(RewardClickListener(buyDealReward, host))
                        binding.chipRewardButton?.setVisibility(View.VISIBLE)
                    }
                    // The voucher tile follows the same count-to-variant rule as the chip tile:
                    // box for 1, icon for 2, label for 3.
                    if (useDealReward != null) {
                        when (displayedRewardCount) {
                            1 -> {
                                binding.voucherIcon?.setVisibility(View.GONE)
                                binding.voucherLabel?.setVisibility(View.GONE)
                                binding.rewardRowA?.setVisibility(View.VISIBLE)
                                binding.rewardRowB?.setVisibility(View.VISIBLE)
                                binding.voucherBox?.setVisibility(View.VISIBLE)
                            }
                            2 -> {
                                binding.voucherBox?.setVisibility(View.GONE)
                                binding.voucherLabel?.setVisibility(View.GONE)
                                binding.rewardRowA?.setVisibility(View.GONE)
                                binding.rewardRowB?.setVisibility(View.GONE)
                                binding.voucherIcon?.setVisibility(View.VISIBLE)
                            }
                            else -> {
                                binding.voucherBox?.setVisibility(View.GONE)
                                binding.voucherIcon?.setVisibility(View.GONE)
                                binding.rewardRowA?.setVisibility(View.GONE)
                                binding.rewardRowB?.setVisibility(View.GONE)
                                binding.voucherLabel?.setVisibility(View.VISIBLE)
                            }
                        }
                        // Voucher and coupon share one listener type, told apart by the trailing 1
                        // or 2.
                        binding.voucherButton?.setOnClickListener(RewardClickListener(host, useDealReward, 1))
                        binding.voucherButton?.setVisibility(View.VISIBLE)
                    }
                    // The coupon tile uses the same variant rule, with box, icon and label.
                    if (deliveryReward != null) {
                        when (displayedRewardCount) {
                            1 -> {
                                binding.couponIcon?.setVisibility(View.GONE)
                                binding.couponLabel?.setVisibility(View.GONE)
                                binding.rewardRowA?.setVisibility(View.VISIBLE)
                                binding.rewardRowB?.setVisibility(View.VISIBLE)
                                binding.couponBox?.setVisibility(View.VISIBLE)
                            }
                            2 -> {
                                binding.couponBox?.setVisibility(View.GONE)
                                binding.couponLabel?.setVisibility(View.GONE)
                                binding.rewardRowA?.setVisibility(View.GONE)
                                binding.rewardRowB?.setVisibility(View.GONE)
                                binding.couponIcon?.setVisibility(View.VISIBLE)
                            }
                            else -> {
                                binding.couponBox?.setVisibility(View.GONE)
                                binding.couponIcon?.setVisibility(View.GONE)
                                binding.rewardRowA?.setVisibility(View.GONE)
                                binding.rewardRowB?.setVisibility(View.GONE)
                                binding.couponLabel?.setVisibility(View.VISIBLE)
                            }
                        }
                        binding.couponButton?.setOnClickListener(RewardClickListener(host, deliveryReward, 2))
                        binding.couponButton?.setVisibility(View.VISIBLE)
                    }
                    // The container is shown once at least one reward tile has been filled in.
                    binding.rewardContainer?.setVisibility(View.VISIBLE)
                } else {
                    binding.rewardContainer?.setVisibility(View.GONE)
                }
            }
        } else if (home.isSection == true && !home.sections.isEmpty()) {
            binding.sectionTitle?.setText(home.titleTxt)
            val adapter = MultiViewAdapter(2)
            binding.fourthRecycler?.setLayoutManager(LinearLayoutManager(host.context, RecyclerView.HORIZONTAL, false))
            binding.fourthRecycler?.adapter = (adapter)
            HomeListAdapter.bindOwner(host, adapter)
            adapter.replaceItems(home.sections)
            binding.firstRecycler?.setVisibility(View.GONE)
            binding.scrollingIndicator?.setVisibility(View.GONE)
            binding.secondRecycler?.setVisibility(View.GONE)
            binding.thirdRecycler?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            binding.defaultContainer?.setVisibility(View.GONE)
            binding.pageIndicator?.setVisibility(View.GONE)
            binding.rewardContainer?.setVisibility(View.GONE)
            binding.loadingAnimation?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            // The filter state is read from the app-wide data manager, not from the host.
            val fh = AppContextHolder.getInstance().appComponent.dataManager.filterHome
            // The filter button shows outside guide mode when no filter is stored or the stored
            // filter's type is TYPE_FILTER_DEFAULT. Any other stored filter type hides it.
            binding.filterButton?.setVisibility(if (home.isGuide != true && (fh == null || fh.type == "TYPE_FILTER_DEFAULT")) View.VISIBLE else View.GONE)
        } else if (home.isDefault == true && !home.default.isEmpty()) {
            binding.firstRecycler?.setVisibility(View.GONE)
            binding.scrollingIndicator?.setVisibility(View.GONE)
            binding.secondRecycler?.setVisibility(View.GONE)
            binding.thirdRecycler?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            binding.filterButton?.setVisibility(View.GONE)
            binding.pageIndicator?.setVisibility(View.GONE)
            binding.rewardContainer?.setVisibility(View.GONE)
            binding.languageIcon?.setVisibility(View.GONE)
            binding.defaultContainer?.setVisibility(View.VISIBLE)
            binding.defaultSection?.setVisibility(View.VISIBLE)
            if (home.default.size > 1) {
                binding.defaultPager?.setVisibility(View.VISIBLE)
            } else {
                binding.defaultPager?.setVisibility(View.GONE)
            }
            // The header click listener is replaced in both cases, so a recycled row never keeps
            // the header action of an item that has no header.
            if (home.isHeader == true) {
                binding.headerImage?.setVisibility(View.VISIBLE)
                binding.headerImage?.setOnClickListener(ActionClickListener(host, 8))
            } else {
                binding.headerImage?.setVisibility(View.GONE)
                binding.headerImage?.setOnClickListener(DialogClickListener(0))
            }
        }
        // This runs after every branch, and also when no branch matched. The animation shows only
        // when isLoading is exactly true.
        binding.loadingAnimation?.setVisibility(if (home.isLoading == true) View.VISIBLE else View.GONE)
    }

    /**
     * isGroupDeal picks which set of card views is touched, and the other set is left unchanged.
     * filter decides which of labels, rating, rating icon and discount show.
     */
    fun bindProduct(product: Product, isGroupDeal: Boolean, hide: Boolean, filter: Filter?, home: Home) {
        if (isGroupDeal) {
            // The badge changes only between VISIBLE and GONE. A badge that is INVISIBLE is left
            // as it is whatever the value of hide.
            if (hide) {
                val b = binding.groupBadge
                if (b != null && b.visibility == View.VISIBLE) b.visibility = View.GONE
            } else {
                val b = binding.groupBadge
                if (b != null && b.visibility == View.GONE) b.visibility = View.VISIBLE
            }

            val img = binding.groupImage
            val helper = host.helper
            // The image loads only when both the view and the host helper exist. Click listeners
            // are set either way.
            if (img != null && helper != null) helper.loadShapedImage(product.img, img, 0)
            // Each group control gets its own code, 3 to 6. Single cards use 7, 0, 1 and 2.
            binding.groupImage?.setOnClickListener(ProductClickListener(host, product, 3))
            binding.groupCartButton?.setOnClickListener(ProductClickListener(host, product, 4))
            binding.groupShareButton?.setOnClickListener(ProductClickListener(host, product, 5))
            binding.groupRatingIcon?.setOnClickListener(ProductClickListener(host, product, 6))

            // A null activeGroups hides both. The badge and the label follow the same condition.
            binding.groupActiveLabel?.setVisibility(if (product.activeGroups?.let { it > 0 } == true) {
                // The badge is set as a side effect inside the if expression, and the value of the
                // expression becomes the label's visibility. An activeGroups of 0 hides both, as
                // null does.
                binding.groupActiveBadge?.setVisibility(View.VISIBLE);View.VISIBLE
            } else {
                binding.groupActiveBadge?.setVisibility(View.GONE);View.GONE
            })
            // This first chain decides labels against the rating icon. A discount filter hides all
            // of them, a positive ratingsCount shows only the icon, and anything else, such as
            // ratingsCount 0 or null, shows the four labels.
            if (filter?.type == "TYPE_FILTER_DISCOUNT") {
                binding.groupLabel1?.setVisibility(View.GONE)
                binding.groupLabel2?.setVisibility(View.GONE)
                binding.groupLabel3?.setVisibility(View.GONE)
                binding.groupLabel4?.setVisibility(View.GONE)
                binding.groupRatingIcon?.setVisibility(View.GONE)
            } else if (product.ratingsCount != null && product.ratingsCount!! > 0) {
                binding.groupLabel1?.setVisibility(View.GONE)
                binding.groupLabel2?.setVisibility(View.GONE)
                binding.groupLabel3?.setVisibility(View.GONE)
                binding.groupLabel4?.setVisibility(View.GONE)
                binding.groupRatingIcon?.setVisibility(View.VISIBLE)
            } else {
                binding.groupRatingIcon?.setVisibility(View.GONE)
                binding.groupLabel1?.setVisibility(View.VISIBLE)
                binding.groupLabel2?.setVisibility(View.VISIBLE)
                binding.groupLabel3?.setVisibility(View.VISIBLE)
                binding.groupLabel4?.setVisibility(View.VISIBLE)
            }
            // This second chain runs after the first and can override it. A rating field filter
            // turns the group rating icon on even when ratingsCount is 0, so the labels and the
            // icon then show together.
            if (filter?.type == "TYPE_FILTER_DISCOUNT") {
                // A discount filter shows the discount only for a value above zero. A null or 0
                // discount hides it.
                if (product.discount != null && product.discount!! > 0f) {
                    binding.groupDiscount?.setVisibility(View.VISIBLE)
                } else {
                    binding.groupDiscount?.setVisibility(View.GONE)
                }
                binding.groupRating?.setVisibility(View.GONE)
            } else if (filter?.fieldName == "rating") {
                binding.groupDiscount?.setVisibility(View.GONE)
                binding.groupRating?.setVisibility(View.GONE)
                binding.groupRatingIcon?.setVisibility(View.VISIBLE)
            } else {
                binding.groupDiscount?.setVisibility(View.GONE)
                binding.groupRating?.setVisibility(View.VISIBLE)
            }

            val dealText = binding.groupDealText
            if (dealText != null) {
                // The delivery text is trimmed first, so text made only of spaces hides the view,
                // as null does.
                val txt = product.groupDeal?.timeDelivery?.let { it.trim() }
                dealText.setVisibility(if (txt.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }
            // The recent badge is hidden on every group bind.
            binding.groupRecentBadge?.setVisibility(View.GONE)
        } else {
            // The single card uses the same badge rule: only VISIBLE and GONE are swapped.
            if (hide) {
                val b = binding.singleBadge
                if (b != null && b.visibility == View.VISIBLE) b.visibility = View.GONE
            } else {
                val b = binding.singleBadge
                if (b != null && b.visibility == View.GONE) b.visibility = View.VISIBLE
            }

            val img = binding.singleImage
            val helper = host.helper
            if (img != null && helper != null) helper.loadShapedImage(product.img, img, 0)
            binding.singleImage?.setOnClickListener(ProductClickListener(host, product, 7))
            binding.singleShareButton?.setOnClickListener(ProductClickListener(host, product, 0))
            binding.singleCartButton?.setOnClickListener(ProductClickListener(host, product, 1))
            binding.singleRatingIcon?.setOnClickListener(ProductClickListener(host, product, 2))

            // As in the group layout, a null activeGroups hides both.
            binding.singleActiveLabel?.setVisibility(if (product.activeGroups?.let { it > 0 } == true) {
                binding.singleActiveBadge?.setVisibility(View.VISIBLE);View.VISIBLE
            } else {
                binding.singleActiveBadge?.setVisibility(View.GONE);View.GONE
            })

            // This is the same first chain as the group card, applied to the single-card views.
            if (filter?.type == "TYPE_FILTER_DISCOUNT") {
                binding.singleLabel1?.setVisibility(View.GONE)
                binding.singleLabel2?.setVisibility(View.GONE)
                binding.singleLabel3?.setVisibility(View.GONE)
                binding.singleLabel4?.setVisibility(View.GONE)
                binding.singleRatingIcon?.setVisibility(View.GONE)
            } else if (product.ratingsCount != null && product.ratingsCount!! > 0) {
                binding.singleLabel1?.setVisibility(View.GONE)
                binding.singleLabel2?.setVisibility(View.GONE)
                binding.singleLabel3?.setVisibility(View.GONE)
                binding.singleLabel4?.setVisibility(View.GONE)
                binding.singleRatingIcon?.setVisibility(View.VISIBLE)
            } else {
                binding.singleRatingIcon?.setVisibility(View.GONE)
                binding.singleLabel1?.setVisibility(View.VISIBLE)
                binding.singleLabel2?.setVisibility(View.VISIBLE)
                binding.singleLabel3?.setVisibility(View.VISIBLE)
                binding.singleLabel4?.setVisibility(View.VISIBLE)
            }
            if (filter?.type == "TYPE_FILTER_DISCOUNT") {
                if (product.discount != null && product.discount!! > 0f) {
                    binding.singleDiscount?.setVisibility(View.VISIBLE)
                } else {
                    binding.singleDiscount?.setVisibility(View.GONE)
                }
                binding.singleRating?.setVisibility(View.GONE)
            } else if (filter?.fieldName == "rating") {
                binding.singleRating?.setVisibility(View.GONE)
                binding.singleDiscount?.setVisibility(View.GONE)
            } else {
                binding.singleDiscount?.setVisibility(View.GONE)
                binding.singleRating?.setVisibility(View.VISIBLE)
            }

            val dealText = binding.singleDealText
            if (dealText != null) {
                // The single card also reads groupDeal's delivery time, and hides the text when it
                // is null or blank after trimming.
                val txt = product.groupDeal?.timeDelivery?.let { it.trim() }
                dealText.setVisibility(if (txt.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }
            // The recent badge is hidden on every single-card bind.
            binding.singleRecentBadge?.setVisibility(View.GONE)
        }
    }

    companion object {
        /**
         * Compile-time constant that other classes can read as HomeItemBinder.DEFAULT_VIEW_TYPE.
         */
        const val DEFAULT_VIEW_TYPE: Int = 0
    }
}

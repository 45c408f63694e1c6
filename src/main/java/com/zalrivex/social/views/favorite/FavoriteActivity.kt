/*
 * Shows the user's saved products in a two-column grid with paging and pull-to-refresh, and lets
 * the user remove a product, add it to the cart, or join or start a group deal for it. Every call
 * to the presenter goes through dataHolder cast to FavoritePresenter, so each one is a safe call
 * that does nothing when the holder is null. onCreate registers this view and asks for page one.
 * Loaded pages arrive through filterResults for products and showGroupList for a product's groups.
 * Taps arrive through the product and group listener callbacks and lead to the presenter, its
 * dataManager, a variation sheet or another activity. The paging fields, selectedProduct and the
 * isDialog and isGroupDialog gates are state shared between these paths.
 */
package com.zalrivex.social.views.favorite

import app.callback.ActivityCallback
import app.adapters.ActionClickListener
import app.adapters.PagingScrollListener
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.cart.group.DialogDismissListener
import app.chat.ItemClickListener
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.share.ShareActivity
import app.contact.DialogCloseListener
import app.ui.binding.BaseRefreshBinding
import androidx.appcompat.app.AlertDialog as AlertDialog3
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import favorite.FavoritePresenter
import favorite.WishlistDeleter
import favorite.FavoriteView
import app.group.GroupAdapter
import app.group.GroupListener
import kotlinx.coroutines.launch
import app.paging.EndlessScrollListener
import app.products.ProductListener as ItemTouchCallback
import app.products.ProductAdapter
import app.res.ColorResolver
import app.util3.AppUtils
import app.util3.VariationSheetFragment
import app.util3.VariationStateFactory

/**
 * Takes three roles at once: the presenter's view, the product listener and the group listener.
 * State flows between the product grid, the group list dialog and the variation sheet through the
 * fields below.
 */
class FavoriteActivity : BaseActivity(), FavoriteView, ItemTouchCallback, GroupListener {

    /**
     * Assigned in onCreate from viewDataBinding. It is lateinit, so any method that reads it
     * before onCreate throws.
     */
    lateinit var binding: BaseRefreshBinding

    /**
     * Set to true by showGroupList after a group page with items and to false after an empty one.
     * showGroupDialog clears it when a new dialog opens.
     */
    var hasResults: Boolean = false
    /**
     * Holds the last product passed to showGroupDialog or setReward. onGroupClick and
     * onGroupSelected read it to fill product fields that the tapped group may lack.
     */
    var selectedProduct: Product? = null
    /**
     * Holds the group list dialog from showGroupDialog. onReload dismisses it, but not the invite
     * dialog that showProduct builds.
     */
    var alertDialog: AlertDialog3? = null
    /**
     * These four views belong to the group list dialog. They stay null until showGroupDialog
     * inflates it, and setReward writes to them.
     */
    var rewardTxt1: TextView? = null
    var rewardTxt2: TextView? = null
    var rewardLt: LinearLayout? = null
    var buyNowLt: CardView? = null

    /**
     * Adapter for the grid. filterResults replaces its items on page one and passes later pages to
     * updateItems.
     */
    val productAdapter = ProductAdapter(1)
    /**
     * Set to true after each non-empty product page.
     */
    var requestPage: Boolean = false
    var ignoreNextScroll = false
    /**
     * The next product page to request. It starts at 1, filterResults moves it to page + 1 after a
     * non-empty page, and onReload sets it back to 1.
     */
    var mPage: Int = 1
    var isRefresh: Boolean = true
    var isVariation: Boolean = true
    /**
     * Gate for showVariationSheet. The method clears it before opening a sheet, so later calls do
     * nothing until something sets it to true again.
     */
    var isDialog: Boolean = true
    /**
     * The four sort options built in onCreate. filterResults sets isSelect on each one when page
     * one loads.
     */
    val mFilters: ArrayList<Filter> = ArrayList()

    /**
     * The next group page for the open group dialog. showGroupDialog resets it to 1, and
     * showGroupList sets it to page + 1 after each non-empty page.
     */
    var mGroupPage: Int = 1
    var hasGroupResults: Boolean = false
    var isGroup: Boolean = true
    /**
     * Gate for showGroupDialog. It is cleared when the dialog is built, so a second tap does not
     * stack a second dialog.
     */
    var isGroupDialog: Boolean = true
    /**
     * Built anew in showGroupDialog and again for each first page in showGroupList. Its
     * constructor flag is true when dataManager's currentLanguage is "am".
     */
    var accountAdapter: GroupAdapter = GroupAdapter(false)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_favorite
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * viewDataBinding and dataHolder are read only after super.onCreate. The view reference is
     * handed to the presenter before page one is requested, so the first result has a view to
     * reach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as BaseRefreshBinding
        (dataHolder as FavoritePresenter?)?.setViewRef(this)
        // Each sort filter pairs a label with a sort column and a direction label, and all four
        // use an empty fieldValue. filterResults matches on fieldName and fieldValue together, so
        // a filter counts as applied only when both match.
        mFilters.add(Filter(getString(R.string.filter_0), getString(R.string.ascending), "TYPE_FILTER_SORT", "sd.original_price", ""))
        mFilters.add(Filter(getString(R.string.group_prices), getString(R.string.ascending), "TYPE_FILTER_SORT", "gd.group_price", ""))
        mFilters.add(Filter(getString(R.string.discount), getString(R.string.descending), "TYPE_FILTER_SORT", "gd.max_group_member", ""))
        mFilters.add(Filter(getString(R.string.time_left), getString(R.string.ascending), "TYPE_FILTER_SORT", "gd.expiration_time", ""))
        // Two items per row. The adapter and its listener are attached before the scroll and
        // refresh listeners so that the first page has a target.
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding.listView.layoutManager = gridLayoutManager
        binding.listView.adapter = productAdapter
        productAdapter.listener = this
        // Paging listener on the grid. The page position it works from lives in mPage and
        // requestPage, which filterResults updates.
        val endScrollListener = EndlessScrollListener(this, 9)
        binding.listView.addOnScrollListener(endScrollListener)
        val activityCallback = ActivityCallback(this, 9)
        // Pull-to-refresh callback. After it is set, page mPage (1 at this point) is requested
        // with no selected filters and no sort filters.
        binding.refreshLayout.setOnRefreshListener(activityCallback)
        (dataHolder as FavoritePresenter?)?.refreshFavorites(null, mPage, ArrayList(), ArrayList())
    }

    /**
     * Turns the swipe spinner of refreshLayout on or off.
     */
    fun onRefresh(refresh: Boolean) {
        setSwipeRefreshing(refresh, binding.refreshLayout)
    }

    /**
     * Closes any open group dialog and reloads from page one with empty filter lists. Any
     * exception on the way is printed and swallowed.
     */
    override fun onReload() {
        try {
            alertDialog?.dismiss()
            mPage = 1
            (dataHolder as FavoritePresenter?)?.refreshFavorites(null, 1, ArrayList(), ArrayList())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Clears extraProcessed, then opens MainActivity with position extras 3 and cart position 1
     * and the given group id.
     */
    override fun onPaymentPendingClick(groupId: String?) {
        (dataHolder as FavoritePresenter?)?.dataManager?.extraProcessed = false
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("INTENT_MAIN_POS", 3)
        intent.putExtra("INTENT_MAIN_POS_CART", 1)
        intent.putExtra("INTENT_GROUP_ID", groupId)
        startActivity(intent)
    }

    /**
     * Builds the same intent and side effect as onPaymentPendingClick.
     */
    fun openCart(groupId: String?) {
        (dataHolder as FavoritePresenter?)?.dataManager?.extraProcessed = false
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("INTENT_MAIN_POS", 3)
        intent.putExtra("INTENT_MAIN_POS_CART", 1)
        intent.putExtra("INTENT_GROUP_ID", groupId)
        startActivity(intent)
    }

    /**
     * Clears extraProcessed and sets orderGroup before opening MainActivity with position extras 4
     * and orders position 2 and the order id.
     */
    override fun onInProgressClick(orderId: String?) {
        (dataHolder as FavoritePresenter?)?.dataManager?.extraProcessed = false
        (dataHolder as FavoritePresenter?)?.dataManager?.orderGroup = true
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("INTENT_MAIN_POS", 4)
        intent.putExtra("INTENT_MAIN_POS_ORDERS", 2)
        intent.putExtra("INTENT_ORDER_ID", orderId)
        startActivity(intent)
    }

    override fun onGuideRv(view: View) {
    }

    /**
     * Builds a three-part title where only the middle part is bold and colored, then shows the
     * error animation and the container and hides the loading view and the content card.
     */
    fun showEmptyMessage() {
        val msg = SpannableStringBuilder()
        val header = msg.append("${getString(R.string.account_header_1)} ")
        val boldSpan = StyleSpan(Typeface.BOLD)
        val msgIndex = header.length
        val color = ColorResolver.resolveColor(resources, R.color.text_color_primary)
        // Kotlin evaluates arguments from left to right, so the start is read before the append
        // and the end after it. For example, if the first part is 10 characters and the second is
        // 6, the color covers 10 to 16.
        header.setSpan(ForegroundColorSpan(color), header.length, header.append("${getString(R.string.acc_footer)} ").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // msgIndex was taken before the middle part was appended, so the bold span covers the same
        // range as the color span.
        header.setSpan(boldSpan, msgIndex, header.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // Both spans are exclusive at their end, so the text appended here stays plain.
        val txt = header.append("${getString(R.string.account_header_3)} ")
        binding.titleText.text = txt
        binding.loadingAnim.visibility = View.GONE
        binding.contentCard.visibility = View.GONE
        binding.errorAnim.visibility = View.VISIBLE
        binding.container.visibility = View.VISIBLE
    }

    /**
     * For a non-empty page 1 the filters are marked and the items replaced. A later page is passed
     * to updateItems. An empty page 1 clears the grid, and an empty later page changes nothing.
     * Example: page 1 with ten products sets mPage to 2, and an empty page 3 leaves mPage
     * unchanged.
     */
    fun filterResults(matchProducts: ArrayList<Product>, selectedFilters: ArrayList<Filter>?, sortFilters: ArrayList<Filter>?, page: Int) {
        if (matchProducts.isNotEmpty()) {
            if (page > 1) {
                productAdapter.updateItems(matchProducts)
            } else {
                // mark the sort filters that are already applied
                for (filter in mFilters) {
                    // A match in selectedFilters wins. Otherwise sortFilters decides, and a filter
                    // found in neither list is deselected.
                    val attr = selectedFilters?.firstOrNull { it.fieldName == filter.fieldName && it.fieldValue == filter.fieldValue }
                    if (attr != null) {
                        filter.isSelect = true
                    } else {
                        val filter1 = sortFilters?.firstOrNull { it.fieldName == filter.fieldName && it.fieldValue == filter.fieldValue }
                        filter.isSelect = filter1 != null
                    }
                }
                productAdapter.replaceItems(matchProducts)
            }
            // mPage and requestPage advance only when the page brought products.
            mPage = page + 1
            requestPage = true
        } else if (page <= 1) {
            productAdapter.replaceItems(matchProducts)
        }
        // With no items at all, a three-part message is shown, styled as in showEmptyMessage but
        // with other strings, along with the content card and the loading animation.
        if (productAdapter.items.size < 1) {
            val msg = SpannableStringBuilder()
            val header = msg.append("${getString(R.string.cat_msg_1)} ")
            val boldSpan = StyleSpan(Typeface.BOLD)
            val msgIndex = header.length
            val color = ColorResolver.resolveColor(resources, R.color.text_color_primary)
            header.setSpan(ForegroundColorSpan(color), header.length, header.append("${getString(R.string.empty_lower_msg)} ").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            header.setSpan(boldSpan, msgIndex, header.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            val txt = header.append("${getString(R.string.cat_msg_2)} ")
            binding.titleText.text = txt
            binding.errorAnim.visibility = View.GONE
            binding.contentCard.visibility = View.VISIBLE
            binding.loadingAnim.visibility = View.VISIBLE
        }
        // The container is shown only while the grid is empty, and the empty animation is always
        // hidden here.
        binding.container.visibility = if (productAdapter.items.size < 1) View.VISIBLE else View.GONE
        binding.emptyAnim.visibility = View.GONE
    }

    override fun onEmpty() {
    }

    /**
     * Does nothing when the product has no id. With loaded variations it opens a variation sheet
     * at the original price, falling back to singleDeal's price. When variations exist but are not
     * loaded, it requests the product details with mode 0. Otherwise it adds one unit straight to
     * the cart.
     */
    override fun addToCart(product: Product) {
        val id = product.id
        if (id != null) {
            val variations = product.variations
            if (variations != null && !variations.isEmpty()) {
                val productVariations = product.variations
                if (productVariations != null) {
                    showVariationSheet(id, null,
                            product.name, if (product.priceOriginal != null) {
                        product.priceOriginal
                    } else {
                        product.singleDeal?.priceOriginal
                    }, false, false, product.img,
                            "${getString(R.string.product_info_1)}/${product.measuringUnit}",
                            product.currency, product, productVariations)
                }
            } else if (product.variationExist == true) {
                (dataHolder as FavoritePresenter?)?.loadProductDetails(id, 0, null)
            } else {
                (dataHolder as FavoritePresenter?)?.addToCart(1, if (product.priceOriginal != null) {
                    product.priceOriginal
                } else {
                    product.singleDeal?.priceOriginal
                }, id, product.name, null)
            }
        }
    }

    /**
     * Removes the product from the wishlist. The work runs in the presenter's viewModelScope, so
     * it outlives this activity being recreated and is cancelled when that ViewModel is cleared.
     */
    override fun onProductSelected(product: Product) {
        val id = product.id
        if (id != null) {
            val presenter = dataHolder as FavoritePresenter?
            if (presenter != null) {
                val name = product.name
                presenter.viewModelScope.launch {
                    WishlistDeleter(presenter, id, name).delete()
                }
            }
        }
    }

    /**
     * Has three outcomes: the deal dialog when AppUtils says to show it, a direct joinGroupDeal
     * when isMinGroupOrders is true, and otherwise an invite dialog for a new group.
     */
    override fun showProduct(product: Product) {
        val presenter = dataHolder as FavoritePresenter?
        if (AppUtils.shouldShowDealDialog(product, this, presenter?.dataManager)) {
            val dealPresenter = dataHolder as FavoritePresenter?
            if (dealPresenter != null) {
                AppUtils.showDealDialog(product, this, layoutInflater, "TYPE_VIEW_MODEL_FAVORITES", dealPresenter)
            }
        } else {
            if ((dataHolder as FavoritePresenter?)?.dataManager?.isMinGroupOrders == true) {
                joinGroupDeal(product)
                return
            }
            val attrView = layoutInflater.inflate(R.layout.dialog_group_item, null)
            val dialogBuilder = AlertDialogBuilder(this, R.style.AlertDialogTheme).setView(attrView)

            val groupJoinTxt = attrView.findViewById<TextView>(R.id.groupJoinTxt)
            val groupJoinBtn = attrView.findViewById<TextView>(R.id.groupJoinBtn)
            val rewardCard = attrView.findViewById<CardView>(R.id.rewardCard)
            val closeBtn = attrView.findViewById<ImageView>(R.id.closeBtn)
            val joinGroupLt = attrView.findViewById<CardView>(R.id.joinGroupLt)

            // members still needed to complete the group
            val maxGroupMembers = product.groupDeal?.maxGroupMembers
            // Invites one fewer than the maximum when that stays positive. For example, a maximum
            // of 5 gives 4, a maximum of 1 gives 1, and a null maximum gives 1.
            val memberCount = if (maxGroupMembers != null) {
                if (maxGroupMembers.toInt() - 1 > 0) maxGroupMembers.toInt() - 1 else maxGroupMembers.toInt()
            } else {
                1
            }
            groupJoinTxt.text = AppUtils.buildInviteText(memberCount, product.groupDeal?.time, this)

            // Emptiness is checked on the trimmed value, but the text shown below uses the
            // untrimmed rewardGroup.
            val reward = (dataHolder as FavoritePresenter?)?.dataManager?.rewardGroup?.trim()
            if (reward != null && reward.isNotEmpty()) {
                val msg = SpannableStringBuilder()
                val boldSpan = StyleSpan(Typeface.BOLD)
                // Both indexes are 0 because msg is still empty, so the bold and color spans cover
                // exactly the "+reward" text. The string appended after them stays plain.
                val boldIndex = msg.length
                val colorSpan = ForegroundColorSpan(ColorResolver.resolveColor(resources, R.color.text_color_primary))
                val colorIndex = msg.length
                val rewardGroup = (dataHolder as FavoritePresenter?)?.dataManager?.rewardGroup
                msg.append("+$rewardGroup ${getString(R.string.reward_expire_1)}")
                msg.setSpan(colorSpan, colorIndex, msg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                msg.setSpan(boldSpan, boldIndex, msg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                groupJoinBtn.text = msg.append(" ${getString(R.string.reward_info_2)} ")

                rewardCard.visibility = View.VISIBLE
            } else {
                rewardCard.visibility = View.GONE
            }

            // This dialog is local and is not stored in alertDialog, so onReload does not dismiss
            // it.
            val alertDialog3 = dialogBuilder.setCancelable(true).create()
            closeBtn.setOnClickListener(DialogCloseListener(alertDialog3, 17))
            joinGroupLt.setOnClickListener(ActionClickListener(this, product, alertDialog3, 8))
            alertDialog3.show()
        }
    }

    /**
     * When activeGroups is present and below 1, the call falls back to showProduct. A null count
     * takes the group list path. The product detail request below runs even when the gate stops a
     * second dialog.
     */
    override fun showGroupDialog(product: Product) {
        val activeGroups = product.activeGroups
        if (activeGroups != null && activeGroups.toInt() < 1) {
            showProduct(product)
        } else {
            if (isGroupDialog) {
                isGroupDialog = false
                selectedProduct = product
                val attrView = layoutInflater.inflate(R.layout.dialog_group_list, null)
                val dialogBuilder = AlertDialogBuilder(this, R.style.AlertDialogTheme).setView(attrView)

                val groupTitleTxt = attrView.findViewById<TextView>(R.id.groupTitleTxt)
                val attrLt = attrView.findViewById<RecyclerView>(R.id.attrLt)
                val errorAnim = attrView.findViewById<LottieAnimationView>(R.id.errorAnim)
                val emptyAnim = attrView.findViewById<LottieAnimationView>(R.id.emptyAnim)
                rewardTxt1 = attrView.findViewById(R.id.rewardTxt1)
                rewardTxt2 = attrView.findViewById(R.id.rewardTxt2)
                rewardLt = attrView.findViewById(R.id.rewardLt)
                buyNowLt = attrView.findViewById(R.id.buyNowLt)

                // Stored in alertDialog so that onReload can dismiss it. The dismiss listener is
                // attached before show so that it sees every close.
                alertDialog = dialogBuilder.setCancelable(true).create()
                buyNowLt?.setOnClickListener(ItemClickListener(1, this, product))
                alertDialog?.setOnDismissListener(DialogDismissListener(this, 4))
                alertDialog?.show()

                // Group paging state is reset before the first load so that showGroupList treats
                // the result as page one.
                mGroupPage = 1
                hasResults = false
                isGroup = true
                accountAdapter = GroupAdapter((dataHolder as FavoritePresenter?)?.dataManager?.currentLanguage == "am")
                val productId = product.id
                if (productId != null) {
                    (dataHolder as FavoritePresenter?)?.loadGroupsForProduct(productId, attrLt!!, groupTitleTxt!!, errorAnim, emptyAnim, mGroupPage)
                }
            }
            val id = product.id
            if (id != null) {
                (dataHolder as FavoritePresenter?)?.loadProductDetails(id, 3, null)
            }
        }
    }

    /**
     * Fills the group list dialog. The header count prefers the server total over the list size.
     * For example, total "12" shows 12 with the plural string, a total that fails to parse is
     * printed and falls back to list.size, and total "0" takes the singular string because 0 is
     * not above 1.
     */
    fun showGroupList(productId: String?, list: ArrayList<Group>, rv: RecyclerView, groupTxt: TextView, reload: LottieAnimationView?, empty: LottieAnimationView?, total: String?, page: Int) {
        accountAdapter.setLoadingFooter(false)
        if (list.isNotEmpty()) {
            if (rv.visibility == View.GONE) {
                reload?.visibility = View.GONE
                empty?.visibility = View.GONE
                rv.visibility = View.VISIBLE
            }
            var size = list.size
            try {
                if (total != null) {
                    size = total.toInt()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            groupTxt.text = "${AppUtils.formatAmount(this, "$size")} ${getString(if (size > 1) R.string.groups_plural else R.string.group_singular)}"
            // A later page goes to submitList on the existing adapter, and the layout is left
            // unchanged.
            if (page > 1) {
                accountAdapter.submitList(list)
            } else {
                // fit the list height to short group lists
                if (list.size < 6) {
                    val params = rv.layoutParams as? ViewGroup.MarginLayoutParams
                    params?.height = list.size * 200
                    rv.layoutParams = params
                }
                // On page one a new adapter, layout manager and paging listener are attached.
                // productId must be non-null here or the !! throws.
                accountAdapter = GroupAdapter((dataHolder as FavoritePresenter?)?.dataManager?.currentLanguage == "am")
                rv.layoutManager = LinearLayoutManager(this)
                rv.adapter = accountAdapter
                accountAdapter.guideAdapter = this
                accountAdapter.replaceGroups(list)
                val endScrollListener = PagingScrollListener(this, productId!!, rv, groupTxt, 3)
                rv.addOnScrollListener(endScrollListener)
            }
            // The page advances only after a page that has groups.
            mGroupPage = page + 1
            hasResults = true
        } else {
            // An empty page hides the reload animation while the list is hidden. It shows the
            // empty animation and the fallback title only when the adapter holds no groups at all.
            hasResults = false
            if (rv.visibility == View.GONE) {
                reload?.visibility = View.GONE
            }
            if (empty != null) {
                if (accountAdapter.groups.size < 1) {
                    groupTxt.text = getString(R.string.my_group)
                }
                empty.visibility = if (accountAdapter.groups.size < 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    fun setReward(type: Int, product: Product?, group: Group?) {
        selectedProduct = product
        // Type 2 joins the given group directly. Any other type updates the reward views of the
        // group list dialog. Those views stay null until showGroupDialog has inflated them, so the
        // safe calls make this a no-op before that.
        if (type == 2) {
            if (group != null) {
                onGroupClick(group)
            }
        } else {
            // A blank or null message hides the reward row and shows rewardTxt1 instead. In both
            // cases the buy now button becomes visible.
            val msg = AppUtils.getRewardMessage(product, this, (dataHolder as FavoritePresenter?)?.dataManager)
            val reward = msg?.trim()
            if (reward != null && reward.isNotEmpty()) {
                rewardTxt1?.visibility = View.GONE
                rewardTxt2?.text = msg
                rewardLt?.visibility = View.VISIBLE
            } else {
                rewardLt?.visibility = View.GONE
                rewardTxt1?.visibility = View.VISIBLE
            }
            buyNowLt?.visibility = View.VISIBLE
        }
    }

    /**
     * Runs only when the group deal has an id. It follows the same three cases as addToCart but
     * uses the group price, falling back to groupDeal's price, opens the sheet with group set to
     * true and requests details with mode 1.
     */
    fun joinGroupDeal(product: Product) {
        product.groupDeal?.id?.let {
            val variations = product.variations
            if (variations != null && !variations.isEmpty()) {
                val productVariations = product.variations
                if (productVariations != null) {
                    showVariationSheet(it, product.id, product.name, if (product.priceGroup != null) {
                        product.priceGroup
                    } else {
                        product.groupDeal?.priceGroup
                    }, true, false, product.img,
                            "${getString(R.string.product_info_1)}/${product.measuringUnit}",
                            product.currency, product, productVariations)
                }
            } else if (product.variationExist == true) {
                val productId = product.id
                if (productId != null) (dataHolder as FavoritePresenter?)?.loadProductDetails(productId, 1, null)
            } else {
                val presenter = dataHolder as FavoritePresenter?
                if (presenter != null) {
                    val productId = product.id
                    val name = product.name
                    val price = if (product.priceGroup != null) {
                        product.priceGroup
                    } else {
                        product.groupDeal?.priceGroup
                    }
                    // A new group is created only while dataManager reports a connection.
                    // Otherwise the registered view shows a load error.
                    if (presenter.dataManager.connect.connected) {
                        presenter.dataManager.groupCreate(1, it, productId, name, price, false, null, null,
                                "TYPE_VIEW_MODEL_FAVORITES", presenter)
                    } else {
                        val mvpView = presenter.getViewRef()
                        if (mvpView != null) {
                            (mvpView as BaseActivity).showMessageResId(R.string.error_load_failed)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the sheet only when variations are loaded and the group deal id is known. In any other
     * case it does nothing.
     */
    fun showGroupVariationSheet(product: Product) {
        val variations = product.variations
        if (variations != null && !variations.isEmpty()) {
            val groupId = product.groupDeal?.id
            if (groupId != null) {
                val productVariations = product.variations
                if (productVariations != null) {
                    showVariationSheet(groupId, product.id, product.name, if (product.priceGroup != null) {
                        product.priceGroup
                    } else {
                        product.groupDeal?.priceGroup
                    }, true, false, product.img,
                            "${getString(R.string.product_info_1)}/${product.measuringUnit}",
                            product.currency, product, productVariations)
                }
            }
        }
    }

    /**
     * Clears showExplore before opening ShareActivity for the group.
     */
    override fun onMemberGroupClick(group: Group) {
        (dataHolder as FavoritePresenter?)?.dataManager?.showExplore = false
        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("INTENT_GROUP_ID", group.id)
        startActivity(intent)
    }

    /**
     * Each field comes from selectedProduct when that value is non-empty and from the group
     * otherwise. The sheet opens with share set to true. Without loaded variations, a
     * variationExist flag on either side loads details with mode 2 and the group. Otherwise the
     * join goes through directly.
     */
    override fun onGroupClick(group: Group) {
        group.id?.let { groupId ->
            val id = if (selectedProduct?.id != null && !selectedProduct?.id.isNullOrEmpty()) {
                selectedProduct?.id
            } else {
                group.idProduct
            }
            val name = if (selectedProduct?.name != null && !selectedProduct?.name.isNullOrEmpty()) {
                selectedProduct?.name
            } else {
                group.name
            }
            // selectedProduct!! cannot fail in this branch because its variations were just found
            // to be non-null.
            if (selectedProduct?.variations != null && !selectedProduct?.variations.isNullOrEmpty()) {
                selectedProduct?.variations?.let { productVariations ->
                    showVariationSheet(groupId, id, name, selectedProduct?.priceGroup
                            ?: selectedProduct?.groupDeal?.priceGroup, false, true,
                            if (selectedProduct?.img != null && !selectedProduct?.img.isNullOrEmpty()) {
                                selectedProduct?.img
                            } else {
                                group.img
                            }, "${getString(R.string.product_info_1)}/${selectedProduct?.measuringUnit}",
                            selectedProduct?.currency, selectedProduct!!, productVariations)
                }
            } else if (selectedProduct?.variationExist == true || group.variationExist == true) {
                // Here a blank id also falls back to the group. A selectedProduct id of "  " loads
                // details for group.idProduct, even though the id field above kept "  ".
                val trimmedId = selectedProduct?.id?.trim()
                val productToJoin = if (trimmedId.isNullOrEmpty()) group.idProduct else selectedProduct?.id
                productToJoin?.let { pid -> (dataHolder as FavoritePresenter?)?.loadProductDetails(pid, 2, group) }
            } else {
                val presenter = dataHolder as FavoritePresenter?
                if (presenter != null) {
                    // The price falls back from the product's group price to its deal price and
                    // then to the group's own deal price.
                    val price = if (selectedProduct?.priceGroup != null) {
                        selectedProduct?.priceGroup
                    } else {
                        selectedProduct?.groupDeal?.priceGroup ?: group.groupDeal?.priceGroup
                    }
                    if (presenter.dataManager.connect.connected) {
                        presenter.dataManager.groupJoin(groupId, id, name, price, 1, false, null, null, false,
                                "TYPE_VIEW_MODEL_FAVORITES", presenter)
                    } else {
                        val mvpView = presenter.getViewRef()
                        if (mvpView != null) {
                            (mvpView as BaseActivity).showMessageResId(R.string.error_load_failed)
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the group, its id, the selected product and this activity's cart count, which
     * defaults to 1, on to GroupActivity.
     */
    override fun onGroupSelected(group: Group) {
        val intent = Intent(this, GroupActivity::class.java)
        intent.putExtra("INTENT_GROUP", group)
        intent.putExtra("INTENT_GROUP_ID", group.id)
        intent.putExtra("INTENT_PRODUCT", selectedProduct)
        intent.putExtra("INTENT_CART_COUNT", getIntent().getIntExtra("INTENT_CART_COUNT", 1))
        startActivity(intent)
    }

    /**
     * Behind the isDialog gate, it copies the variations into a new list and builds the sheet with
     * quantity 1 and the favorites view-model tag. isDialog is cleared even when no presenter
     * exists and no sheet is shown. The keyboard is hidden before and after show.
     */
    fun showVariationSheet(id: String?, productId: String?, name: String?,
                           price: Double?, group: Boolean?, share: Boolean?, imgPath: String?,
                           unitLabel: String?, currency: String?, product: Product, productVariations: ArrayList<ProductVariation>) {
        if (isDialog) {
            isDialog = false
            hideKeyboard()
            val productVariation = ArrayList<ProductVariation>()
            productVariation.addAll(productVariations)
            val presenter = dataHolder as FavoritePresenter?
            val sheet: DialogFragment? = if (presenter != null) {
                VariationStateFactory.createState(id, productId, null, name, 1, price, false, null, group, share, imgPath, unitLabel, currency, productVariation, ArrayList(), null, product, "TYPE_VIEW_MODEL_FAVORITES", presenter)
            } else {
                null
            }
            sheet?.show(supportFragmentManager, "Bottom Sheet Favorite Variation Fragment")
            hideKeyboard()
        }
    }
}

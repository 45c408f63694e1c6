/*
 * Backs the home RecyclerView. Each Home row gets a view type equal to its position and is bound
 * by a HomeItemBinder through BaseViewHolder.bind. Filter, single-product and group-dialog
 * callbacks from child views are forwarded to the attached HomeFragment, while product selection
 * opens ProductProfileActivity directly. setItems marks at most one header row, and index fields
 * let later calls rebind single rows in place. The companion starts an AutoScrollTimer for a child
 * MultiTypeAdapter and stores it here so that the timer can restart itself.
 */
package app.adapters

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.account.HomeTouchListener
import app.adapter.MultiViewAdapter
import app.callbacks.HomeCallback
import app.dialog.HistoryAdapter
import logging.AppLogger
import app.ui.base.BaseViewHolder
import app.ui.binding.HomeContentBinding2
import app.util3.AppUtils
import app.util3.ImageLoader
import android.content.Intent
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.model.Home
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.views.main.ui.home.HomeFragment
import kotlin.jvm.internal.Ref

class HomeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), HomeCallback,
    ProductSelectionCallback {
    /**
     * While this is null, every callback that forwards to the fragment does nothing.
     */
    @JvmField
    var fragment: HomeFragment? = null
    override fun handleSingleProduct(product: Product) {
        if (fragment != null) {
            fragment!!.handleSingleProduct(product)
        }
    }

    var showHeaders = false

    /****************************************************************************************************
     * Overrides//for Adapter
     */
    var context: Context? = null
    var helper: ImageLoader? = null
    /**
     * Because each position is its own view type, a recycled holder is only ever reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Context and helper are replaced on every holder creation, so they stay null until the
        // first row is created.
        context = viewGroup.context
        helper = context?.let { ImageLoader(it) }
        val inflater = LayoutInflater.from(viewGroup.context)
        val binding: HomeContentBinding2 =
            DataBindingUtil.inflate(inflater, R.layout.rv_item_home, viewGroup, false)
        return HomeItemBinder(this, binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as BaseViewHolder).bind(i)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    var counter = 0
    var itemTotal = 0
    override fun onFilterChanged(filter: Filter, adapterFilter: HistoryAdapter) {
        if (fragment != null) {
            fragment!!.onFilterChanged(filter, adapterFilter)
        }
    }

    /****************************************************************************************************
     * Attached Components
     */
    override fun showGroupOptionsDialog(product: Product) {
        if (fragment != null) {
            fragment!!.showGroupOptionsDialog(product)
        }
    }

    /**
     * Fixed index: only the row at position 3 is rebound when an empty result is reported.
     */
    override fun onEmpty() {
        notifyItemChanged(3)
    }

    /**
     * Assigned by startAutoScroll. AutoScrollTimer.onFinish restarts whatever is stored here, so
     * replacing it changes which timer loops, and setting it to null ends the loop.
     */
    var autoScrollTimer: CountDownTimer? = null
    override fun onProductSelected(product: Product?) {
        if (product != null) {
            openProductProfile(this, product)
        }
    }

    /****************************************************************************************************
     * Class Properties
     */
    var root: HomeListAdapter? = null

    /****************************************************************************************************
     * Class Methods
     */
    var items = ArrayList<Home>()
    /**
     * Row indexes for the hide, filter and last rows, with -1 meaning unset. setHomeHidden and
     * setFilterHidden test for greater than 0, so they also ignore row 0.
     */
    var hideIndex = -1
    var filterIndex = -1
    var lastIndex = -1
    /**
     * Sets root to this on the first call, which is what getRoot returns. An out-of-range index is
     * caught and logged instead of thrown.
     */
    fun replaceItem(index: Int, item: Home) {
        if (root == null) root = this
        try {
            items[index] = item
            notifyItemChanged(index)
        } catch (e: Exception) {
            val messsage = e.message
            AppLogger.instance.log(Log.ERROR, "LogAppSample : " + messsage!!)
        }
    }

    /**
     * Copies the list, then walks it keeping a running total of default list sizes. The first row
     * where that total exceeds 10 becomes the only header, and every other row is cleared.
     * Example: default sizes 6, 3 and 4 give totals 6, 9 and 13, so the third row is the header.
     */
    fun setItems(
        listItems: ArrayList<Home>,
        showHeaders: Boolean
    ) {
        this.showHeaders = showHeaders
        items.clear()
        items.addAll(listItems)
        var isFirstGroup = true
        var matchCount = 0
        for ((index, item) in items.withIndex()) {
            if (item.isDefault && item.default.size > 0) {
                matchCount += item.default.size
            }
            if (isFirstGroup && matchCount > 10) {
                if (index < items.size) {
                    item.isHeader = true
                    isFirstGroup = false
                    continue
                }
            }
            item.isHeader = false
        }
        // Full refresh, because header flags can change on any row.
        notifyDataSetChanged()
    }

    /**
     * Only the last row's loading flag changes; an empty list does nothing.
     */
    fun setLastItemLoading(isLoading: Boolean) {
        val lastIndex = if (items.size > 0) items.size - 1 else null
        if (lastIndex != null) {
            items[lastIndex].isLoading = isLoading
            notifyItemChanged(lastIndex)
        }
    }

    /****************************************************************************************************
     * Custom
     */
    var isHidden = false
    /**
     * Updates only when hideIndex is above 0. Exceptions such as a stale index are logged rather
     * than thrown.
     */
    fun setHomeHidden(isHidden: Boolean) {
        try {
            if (hideIndex > 0) {
                this.isHidden = isHidden
                items[hideIndex].isHide = isHidden
                notifyItemChanged(hideIndex)
            }
        } catch (e: Exception) {
            val messsage = e.message
            AppLogger.instance.log(Log.ERROR, "LogAppSample : " + messsage!!)
        }
    }

    /**
     * Renames the generated property setter so it does not clash on the JVM with the
     * setFilterHidden function below.
     */
    @set:JvmName("assignFilterHidden")
    var filterHidden = false
    /**
     * Rebuilds the filter row's list from AppUtils.createFilterList using the context captured at
     * holder creation, which is null before any row exists, and then toggles its visibility.
     */
    fun setFilterHidden(isHidden: Boolean) {
        try {
            if (filterIndex > 0) {
                filterHidden = isHidden
                val filters = AppUtils.createFilterList(context)
                items[filterIndex].filters = ArrayList()
                items[filterIndex].filters = filters
                items[filterIndex].isHide = isHidden
                notifyItemChanged(filterIndex)
            }
        } catch (e: Exception) {
            val messsage = e.message
            AppLogger.instance.log(Log.ERROR, "LogAppSample : " + messsage!!)
        }
    }

    companion object {
        /****************************************************************************************************
         * Class Methods//Statics
         */

        fun bindOwner(
            homeListAdapter: HomeListAdapter,
            ownerForChild: MultiViewAdapter
        ) {
            // Links the child adapter back to this adapter through its host field.
            ownerForChild.host = homeListAdapter
        }

        @JvmStatic
        fun openProductProfile(homeListAdapter: HomeListAdapter, product: Product) {
            // Sends both the Product and its id. A null context, as before any holder exists,
            // skips the launch.
            val intent = Intent(homeListAdapter.context, ProductProfileActivity::class.java)
            intent.putExtra("INTENT_PRODUCT", product)
            intent.putExtra("INTENT_PRODUCT_ID", product.id)
            intent.putExtra("INTENT_IS_FIRST_PRODUCT", true)
            intent.putExtra("INTENT_PRODUCT_PREV", "1")
            homeListAdapter.context?.startActivity(intent)
        }

        /**
         * Returns root, which stays null until replaceItem has run at least once.
         */
        fun getRoot(homeListAdapter: HomeListAdapter): ProductSelectionCallback? {
            return homeListAdapter.root
        }

        fun startAutoScroll(
            homeListAdapter: HomeListAdapter,
            adapter: MultiTypeAdapter,
            recyclerView: RecyclerView
        ) {
            // The countdown lasts 3 s per child item plus 3 s. For example, 5 items give 18000 ms,
            // about four 4-second ticks before onFinish restarts it.
            val extra = 3000.toLong()
            val totalScrollTimeInMillis = adapter.items.size * 3000L + extra

            //# handle user-interaction
            try {
                // Replaces any earlier touch listener on the RecyclerView. If this fails, the
                // error is printed and the timer still starts.
                recyclerView.setOnTouchListener(HomeTouchListener(homeListAdapter, 1))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A single-element array and a BooleanRef serve as mutable cells that the timer
            // updates across ticks. finished starts true, so the first tick resets to item 0.
            val position = intArrayOf(0)
            val finished = Ref.BooleanRef()
            finished.element = true

            val mTimer = AutoScrollTimer(
                totalScrollTimeInMillis,
                finished,
                position,
                adapter,
                recyclerView,
                homeListAdapter
            )
            mTimer.start()
            // Stored after start so onFinish can find and restart it. A later call replaces the
            // stored timer without cancelling the previous one.
            homeListAdapter.autoScrollTimer = mTimer
        }

        fun getAutoScrollTimer(homeListAdapter: HomeListAdapter): CountDownTimer? {
            return homeListAdapter.autoScrollTimer
        }

        fun isShowingHeaders(homeListAdapter: HomeListAdapter): Boolean {
            return homeListAdapter.showHeaders
        }
    }
}

/*
 * Shows a paged list of wallet transactions together with three balance figures read from the
 * presenter's data manager. onCreate sets up the binding, hands this view to HistoryPresenter,
 * attaches the refresh and endless-scroll listeners and requests the first page. The presenter
 * then answers through showHistory. Page one rebuilds the adapter, later pages are appended
 * through a DiffUtil pass, and nextPage and hasMore carry the paging state between calls. An empty
 * first page hides the list footer and shows a filter panel with a styled heading instead.
 */
package com.zalrivex.social.views.history

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.HistoryAdapter
import app.dialog.HistoryPresenter
import app.dialog.HistoryView
import app.dialog.MultiTypeDiffCallback
import app.dispatch.CallbackRouter
import app.paging.EndlessScrollListener
import app.span.CommonUtils
import app.ui.base.BaseActivity
import app.ui.binding.RefreshableListBinding
import app.res.ColorResolver
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.data.remote.model.walletHistory.Transaction
import com.zalrivex.social.framework.di.component.ActivityComponent

class HistoryActivity : BaseActivity(), HistoryView {

    lateinit var binding: RefreshableListBinding
    /**
     * Replaced by a fresh HistoryAdapter whenever page one arrives, so any reference held to the
     * earlier instance goes stale.
     */
    var adapter = HistoryAdapter(0)
    @JvmField
    var user: User? = null
    /**
     * Page to request next: it starts at 1 (INITIAL_VALUE + 1) and becomes page + 1 after each
     * non-empty page.
     */
    var nextPage = INITIAL_VALUE + 1
    var initialLoad = true
    var hasMore = false
    var ignoreNextScroll = false

    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Each figure falls back to 0.0 when the presenter, its data manager or the value is null, so
     * the text views always get a formatted number.
     */
    override fun showHistory(page: Int, histories: ArrayList<Transaction>) {

        val totalEarn = (presenter as HistoryPresenter?)?.dataManager?.currentSaved?.toDouble()?:0.0
        val totalSaved = (presenter as HistoryPresenter?)?.dataManager?.currentEarning?.toDouble()?:0.0
        val totalCurrent = (presenter as HistoryPresenter?)?.dataManager?.currentWalletBalance?.toDouble()?:0.0
        val currentCurrency = (presenter as HistoryPresenter?)?.dataManager?.currentCurrency
        val currencyCode = AppUtils.toCurrencyCode(currentCurrency)
        // emptyText gets the currency code plus the wallet balance, statusText gets the saved
        // amount with no code, and totalText gets the currency code plus the earnings.
        val strEarn = "$currencyCode ${AppUtils.formatDecimal(totalCurrent.toString())}"
        val strSaved = AppUtils.formatDecimal(totalEarn.toString())
        val strCurrent = "$currencyCode ${AppUtils.formatDecimal(totalSaved.toString())}"

        binding.emptyText.setText(strEarn)
        binding.statusText.setText(strSaved)
        binding.totalText.setText(strCurrent)

        if (!histories.isEmpty()) {
            binding.layoutFilters.setVisibility(View.GONE)
            // Later pages are appended. For example, with 20 rows shown and 10 arriving for page
            // 2, newItems holds 30, the diff reports inserts at positions 20 to 29, and nextPage
            // becomes 3.
            if (page > INITIAL_VALUE + 1) {
                // The rows on display are copied before the append, so the diff compares them with
                // the longer list.
                val oldItems = ArrayList(adapter.items)
                val newItems = ArrayList(adapter.items)
                newItems.addAll(histories)
                val difResult = DiffUtil.calculateDiff(MultiTypeDiffCallback(oldItems, newItems, 0))
                adapter.items = ArrayList()
                adapter.items.addAll(newItems)
                // Rebinds the row that was last before the append, and the diff then dispatches
                // the inserted rows.
                adapter.notifyItemChanged(oldItems.size - 1)
                difResult.dispatchUpdatesTo(adapter)
            } else {

                // Page one starts over with a new adapter and layout manager, dropping every row
                // from earlier pages.
                adapter = HistoryAdapter(0)
                val linearLayoutManager = LinearLayoutManager(this)
                binding.historyList.setLayoutManager(linearLayoutManager)
                binding.historyList.setAdapter(adapter)
                adapter.listener = this
                adapter.items.clear()
                adapter.items.addAll(histories)
                adapter.notifyDataSetChanged()
            }

            nextPage = page + 1
            hasMore = true
            binding.layoutFooter.setVisibility(View.VISIBLE)
        } else {

            // Only an empty first page changes the screen; an empty later page leaves the list,
            // the footer and hasMore untouched.
            if (page == INITIAL_VALUE + 1) {
                binding.layoutFooter.setVisibility(View.GONE)

                val builder = SpannableStringBuilder()
                val titleBuilder = CommonUtils.appendAndCheck(getString(R.string.historypagetitle), " ", builder, "append(...)")
                val bspan = StyleSpan(Typeface.BOLD)
                // Kotlin evaluates arguments left to right, so the colour span on the next line
                // also starts at this length, read before appendAndMeasure adds the second string.
                // The bold span then runs from here to the end of the builder.
                val startindex = titleBuilder.length
                val endTextColor = ColorResolver.getColor(getResources(), R.color.black_text)
                titleBuilder.setSpan(ForegroundColorSpan(endTextColor), titleBuilder.length, CommonUtils.appendAndMeasure(getString(R.string.to), " ", titleBuilder), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                titleBuilder.setSpan(bspan, startindex, titleBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.dateText.text = titleBuilder

                binding.layoutFilters.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Delegates to the base helper with this screen's refresh layout; binding is lateinit, so a
     * call before onCreate throws.
     */
    fun setRefreshing(refreshing: Boolean) {
        setSwipeRefreshing(refreshing, binding.refreshLayout)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned first, because every later step and every showHistory call
        // reaches the views through it.
        binding = viewDataBinding as RefreshableListBinding

        (presenter as HistoryPresenter?)?.setViewRef(this)

        // The presenter already holds this view when the listeners are attached, and the first
        // request for nextPage (1) comes after them.
        val onRefreshListener = CallbackRouter(this, 6)
        binding.refreshLayout.setOnRefreshListener(onRefreshListener)

        val endlessScrollListener = EndlessScrollListener(this, 0)
        binding.historyList.addOnScrollListener(endlessScrollListener)

        (presenter as HistoryPresenter?)?.loadHistory(nextPage)
    }

    companion object {
        /**
         * Base page index; pages are numbered from INITIAL_VALUE + 1.
         */
        val INITIAL_VALUE = 0
    }
}

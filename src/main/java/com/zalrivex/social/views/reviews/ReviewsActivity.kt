/*
 * Shows a product's ratings screen. onCreate reads the product id from the intent, builds five
 * star-rating filters, attaches a paged list and asks the RatingsViewModel for page 1, which
 * reports back through showRatings. showRatings marks the selected filters and fills the summary
 * header with the average, the total and the per-star percentage sliders. It then either replaces
 * the list (page 1) or appends a page through a DiffUtil update. The fields page and
 * lastRatingCount carry state from one result to the next.
 */
package com.zalrivex.social.views.reviews

import app.adapters.MultiTypeAdapter
import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.rating.Ratings
import com.zalrivex.social.framework.di.component.ActivityComponent
import app.ui.binding.SliderFormBindingBase
import app.dialog.MultiTypeDiffCallback
import app.paging.EndlessScrollListener
import app.reviews.ReviewsView as AttachedView
import app.reviews.RatingsViewModel
import app.util3.formatOneDecimal
class ReviewsActivity : BaseActivity(), AttachedView {
    lateinit var binding: SliderFormBindingBase
    var productId: String? = null

    /**
     * Ratings count of the last page that rewrote the header; a later page with fewer ratings
     * leaves the header as it is.
     */
    private var lastRatingCount = 0
    /**
     * True when the latest showRatings call received at least one rating.
     */
    var hasRatings = false

    var page = 1
    var canLoadMore = true
    var ignoreNextScroll = false
    var hasMore = true

    var filters = arrayListOf<Filter>()
    /**
     * Replaced by a new adapter in onCreate before anything is attached to the list, so this first
     * instance is never shown.
     */
    var adapter: MultiTypeAdapter = MultiTypeAdapter(4)

    override fun getLayoutId() = R.layout.activity_reviews

    override fun injectComponent(Component: ActivityComponent) {
        Component.inject(this)
    }

    /**
     * Called with one page of results; a filter counts as selected when either selection list
     * holds an entry with the same fieldName and fieldValue.
     */
    fun showRatings(
        mRatings: Ratings,
        selectedFirstFilters: ArrayList<Filter>?,
        selectedSecondFilters: ArrayList<Filter>?,
        mPage: Int
    ) {
        setSwipeRefreshing(false, binding.refreshLayout)

        // The total, with null read as 0, is both the divisor for the per-star shares and the
        // number in the count label.
        val total = mRatings.total?.toInt() ?: 0

        filters.forEach { filter ->
            val isSelected = if (selectedFirstFilters?.firstOrNull {
                    it.fieldName == filter.fieldName && it.fieldValue == filter.fieldValue
                } != null) {
                true
            } else {
                selectedSecondFilters?.firstOrNull {
                    it.fieldName == filter.fieldName && it.fieldValue == filter.fieldValue
                } != null
            }

            filter.isSelect = isSelected
        }


        // Per-star shares in percent; they stay 0 when the page has no ratings, and a missing star
        // count also gives 0. Example: starsFive = 30 and total = 120 give 3000f / 120 = 25.0.
        var r1 = 0f
        var r2 = 0f
        var r3 = 0f
        var r4 = 0f
        var r5 = 0f

        if (mRatings.ratings?.isNotEmpty() == true) {
            r1 =
                mRatings.starsOne?.let { (it.toInt() * 100).toFloat() / total } ?: 0f
            r2 =
                mRatings.starsTwo?.let { (it.toInt() * 100).toFloat() / total } ?: 0f
            r3 =
                mRatings.starsThree?.let { (it.toInt() * 100).toFloat() / total } ?: 0f
            r4 =
                mRatings.starsFour?.let { (it.toInt() * 100).toFloat() / total } ?: 0f
            r5 =
                mRatings.starsFive?.let { (it.toInt() * 100).toFloat() / total } ?: 0f

        }
        // Example: page 1 with 10 ratings sets lastRatingCount to 10, so page 2 with 4 ratings
        // leaves the header untouched, while a refresh that again returns 10 updates it.
        if (lastRatingCount <= (mRatings.ratings?.size ?: 0)) {
            lastRatingCount = (mRatings.ratings?.size ?: 0)
            val ratings = mRatings.averageRating?.toFloat() ?: 0f
            val ratingCount = "$total ${getString(R.string.ratings)}"


            binding.labelSecond.text = ratings.toString().formatOneDecimal()
            binding.ratingBar.rating = ratings
            binding.labelThird.text = ratingCount
            // Sliders are filled from five stars down, so the five-star share goes to sliderFirst
            // and the one-star share goes to sliderThird.
            binding.sliderFirst.setValue(r5)
            binding.sliderSecond.setValue(r4)
            binding.sliderFourth.setValue(r3)
            binding.sliderFifth.setValue(r2)
            binding.sliderThird.setValue(r1)

        }

        mRatings.ratings?.let { ratings ->
            if (mPage == 1) {
                ratings.forEach { it.isLoading = false }
                adapter.items.clear()
                adapter.items.addAll(ratings)
                adapter.notifyDataSetChanged()
            } else {
                // Later pages drop the loading row and diff the current items against the same
                // items plus the new page, so DiffUtil reports only rows added at the end.
                adapter.clearLoading()
                val oldItems = ArrayList(adapter.items)
                val newItems = ArrayList(adapter.items)
                newItems.addAll(ratings)

                val mDiffResult = DiffUtil.calculateDiff(
                    MultiTypeDiffCallback(
                        oldItems,
                        newItems, 9
                    )
                )
                // The adapter holds the new list before the diff is dispatched, so the dispatched
                // insert positions match its items.
                adapter.items = ArrayList()
                adapter.items.addAll(newItems)
                mDiffResult.dispatchUpdatesTo(adapter)
                adapter.clearLoading()
            }
        }

        page = mPage + 1
        // An empty or missing list marks the product as having no ratings, whatever earlier pages
        // held.
        hasRatings = !mRatings.ratings.isNullOrEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as SliderFormBindingBase
        val viewModel = viewDataHolder as RatingsViewModel?
        viewModel?.setViewRef(this)

        // Without a product id nothing below runs: no filters, adapter, listeners or load request
        // are set up.
        productId = intent.getStringExtra("INTENT_PRODUCT_ID")

        productId?.let { productId ->
            filters = arrayListOf()
            filters.add(
                Filter(
                    "1 ${getString(R.string.star)}",
                    getString(R.string.rating),
                    "TYPE_FILTER",
                    "r.rating",
                    "1"
                )
            )

            filters.add(
                Filter(
                    "2 ${getString(R.string.star)}",
                    getString(R.string.rating),
                    "TYPE_FILTER",
                    "r.rating",
                    "2"
                )
            )

            filters.add(
                Filter(
                    "3 ${getString(R.string.star)}",
                    getString(R.string.rating),
                    "TYPE_FILTER",
                    "r.rating",
                    "3"
                )
            )

            filters.add(
                Filter(
                    "4 ${getString(R.string.star)}",
                    getString(R.string.rating),
                    "TYPE_FILTER",
                    "r.rating",
                    "4"
                )
            )

            filters.add(
                Filter(
                    "5 ${getString(R.string.star)}",
                    getString(R.string.rating),
                    "TYPE_FILTER",
                    "r.rating",
                    "5"
                )
            )

            adapter = MultiTypeAdapter(4)
            val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.adapter = adapter

            binding.recyclerView.addOnScrollListener(
                EndlessScrollListener(this, 8)
            )
            // Refresh always asks for page 1, which makes showRatings replace the list instead of
            // appending to it.
            binding.refreshLayout.setOnRefreshListener {
                viewModel?.loadRatings(
                    productId,
                    null,
                    null,
                    null,
                    null,
                    1
                )
            }

            // First request, with every optional argument null; page is still 1 here.
            viewModel?.loadRatings(
                productId,
                null,
                null,
                null,
                null,
                page
            )
        }

    }
}

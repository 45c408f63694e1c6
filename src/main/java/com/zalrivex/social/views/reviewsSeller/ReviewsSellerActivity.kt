/*
 * Shows a seller's profile header and a paged list of that seller's ratings, driven by
 * ReviewsSellerPresenter. onCreate takes the seller, or only its id, from the intent and closes
 * the screen when no id is found. When a full Seller is present it binds the header at once, then
 * builds five star filters, attaches the list and requests page 1. The presenter can call back
 * into showRatings for each page and into bindSeller for the header. buildShareLink fills a
 * Firebase Dynamic Links builder, and onShareLinkCreated or onShareLinkFailed close the progress
 * dialog and either open a share chooser or show the error.
 */
package com.zalrivex.social.views.reviewsSeller

import android.graphics.Typeface
import android.os.Build
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.androidParameters
import com.google.firebase.dynamiclinks.domainUriPrefix
import com.google.firebase.dynamiclinks.link
import com.google.firebase.dynamiclinks.socialMetaTagParameters
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.rating.Rating
import com.zalrivex.social.data.remote.model.seller.Seller
import com.zalrivex.social.framework.di.component.ActivityComponent
import app.ui.binding.LibraryBinding
import app.dialog.MultiTypeDiffCallback
import app.paging.EndlessScrollListener
import app.adapter.MultiViewAdapter
import seller.reviews.presenter.ReviewsSellerPresenter
import seller.reviews.presenter.ReviewsSellerView
import app.util3.ImageLoader
import app.util3.formatAmount
import app.util3.formatTimestamp
import app.util3.parseDate
class ReviewsSellerActivity : BaseActivity(), ReviewsSellerView {
    companion object {
        const val NONE_VALUE = 0
    }

    lateinit var binding: LibraryBinding
    var seller: Seller? = null
    var sellerId: String? = null

    /**
     * True when the latest page passed to showRatings held at least one rating.
     */
    private var hasReviews = false
    var isFirstLoad = true

    /**
     * Descriptions longer than this many characters are cut short and followed by a see-more
     * label.
     */
    val descriptionLimit = 84

    /**
     * Next page to request; each showRatings call sets it to one past the page it received.
     */
    var page = 1
    var canLoadMore = true
    var ignoreNextScroll = false

    /**
     * Set back to true by updateFilterIcon when it is called with false.
     */
    var isFilterOpen = true
    var filters = arrayListOf<Filter>()
    /**
     * Replaced in onCreate by a new instance that gets this activity as its helper before it is
     * attached, so this first one is never shown.
     */
    var adapter: MultiViewAdapter = MultiViewAdapter(9)

    override fun getLayoutId() = R.layout.activity_reviews_seller

    override fun injectComponent(Component: ActivityComponent) {
        Component.inject(this)
    }

    /**
     * Called with one page of ratings; a filter counts as selected when either selection list
     * holds an entry with the same fieldName and fieldValue.
     */
    override fun showRatings(
        mRatings: ArrayList<Rating>,
        selectedFirstFilters: ArrayList<Filter>?,
        selectedSecondFilters: ArrayList<Filter>?,
        mPage: Int
    ) {
        setSwipeRefreshing(false, binding.refreshLayout)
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
        // Page 1 refills the adapter's list in place and redraws everything. Later pages drop the
        // loading row, diff the current items against those items plus the new page, and dispatch
        // only the rows appended at the end.
        mRatings.let { ratings ->
            if (mPage == 1) {
                ratings.forEach { it.isLoading = false }
                (adapter.items as ArrayList<Rating>).clear()
                (adapter.items as ArrayList<Rating>).addAll(ratings)
                adapter.notifyDataSetChanged()
            } else {
                adapter.clearLoading()
                val oldItems = ArrayList(adapter.items as ArrayList<Rating>)
                val newItems = ArrayList(adapter.items as ArrayList<Rating>)
                newItems.addAll(ratings)

                val mDiffResult = DiffUtil.calculateDiff(
                    MultiTypeDiffCallback(
                        oldItems,
                        newItems, 10
                    )
                )
                // The adapter gets its new list before dispatching, so the insert positions match
                // what it holds.
                adapter.items = ArrayList<Rating>()
                (adapter.items as ArrayList<Rating>).addAll(newItems)
                mDiffResult.dispatchUpdatesTo(adapter)
                adapter.clearLoading()
            }
        }

        page = mPage + 1
        // An empty page sets hasReviews to false, whatever earlier pages held.
        hasReviews = mRatings.isNotEmpty()
    }

    /**
     * Keeps the seller for buildShareLink and for the description checks below, then fills the
     * header.
     */
    override fun bindSeller(seller: Seller) {
        this.seller = seller
        ImageLoader(this).loadShapedImage(seller.logo, binding.img, 1)

        binding.ratingText.text = seller.name

        // The rating bar and count are set only when the seller has a rating; a ratingTotal on its
        // own shows nothing. The count goes through Double to Int, so a value of 12.0 reaches
        // formatAmount as "12".
        seller.rating?.let { ratings ->
            binding.ratingBar.rating = ratings.toFloat()

            seller.ratingTotal?.let {
                val ratingCount = "(${formatAmount(this, it.toDouble().toInt().toString())})"
                binding.summaryText.text = ratingCount
            }
        }


        ("${getString(R.string.created_at)} " + formatTimestamp(
            this,
            parseDate(seller.createdAt)?.time
        )).let { binding.priceText.text = it }



        // A missing followers, items or sold count is shown as 0 after formatAmount.
        val publishers = (seller.followers?.toInt() ?: 0).toString()

        val pages = (seller.items?.toInt() ?: 0).toString()

        val footers = (seller.sold?.toInt() ?: 0).toString()


        binding.publisherText.text = formatAmount(this, publishers)
        binding.pagesText.text = formatAmount(this, pages)
        binding.footerText.text = formatAmount(this, footers)

        // A null isFollowing shows the follow label, the same as false.
        val genre = if (seller.isFollowing == true) {
            getString(R.string.following)
        } else {
            getString(R.string.follow)
        }
        binding.genreText.text = genre

        // A long description keeps its first descriptionLimit characters, trimmed, followed by an
        // ellipsis, a space, the see-more text and a space. Example: a 100-character description
        // with no edge spaces keeps 84 characters plus the ellipsis and space, so the see-more
        // span starts at index 86.
        if ((this.seller?.description?.length ?: 0) > descriptionLimit) {
            val descriptionString = SpannableStringBuilder()
            descriptionString.append(this.seller?.description?.substring(0, descriptionLimit)?.trim())
                .append("\u2026 ")
            val textStyle = StyleSpan(Typeface.BOLD)
            val textStartIndex = descriptionString.length
            // The start argument reads the length before the end argument appends the see-more
            // text, so the gray span covers exactly that text and its trailing space.
            // textStartIndex holds the same start for the bold span.
            descriptionString.setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.gray16,
                        null
                    )
                ),
                descriptionString.length,
                descriptionString.append(getString(R.string.see_more)).append(" ").length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            descriptionString.setSpan(
                textStyle,
                textStartIndex,
                descriptionString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            binding.headerText.text = descriptionString
            binding.headerText.isVisible = true
        } else if (this.seller?.description?.trim()?.isNotEmpty() == true) {
            binding.headerText.text = this.seller?.description
            binding.headerText.isVisible = true
        }
    }

    /**
     * Called by the presenter's shareSellerLink: the seller's link, shared by the current user.
     */
    fun buildShareLink(builder: DynamicLink.Builder) {
        // The sharer in the link is the current user's id, read from the presenter's dataManager;
        // the link path carries the seller id.
        val userId = (viewDataHolder as ReviewsSellerPresenter?)?.dataManager?.currentUserId
        builder.link = Uri.parse("https://marketly.example/vendor/${seller?.id}?sharer=$userId")
        builder.domainUriPrefix = "https://vendor.marketly.example"
        builder.androidParameters(packageName) {}
        // The social preview uses the app name, the seller description (empty when missing) and
        // the seller logo path as its image.
        builder.socialMetaTagParameters {
            setTitle(getString(R.string.app_name))
            setDescription(seller?.description ?: "")
            setImageUrl(Uri.parse("https://media.marketly.example/${seller?.logo}"))
        }
    }

    /**
     * Ends the progress dialog and passes the short link to a plain-text share chooser.
     */
    fun onShareLinkCreated(link: ShortDynamicLink) {
        showNonCancelableProgress(false)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, link.shortLink.toString())
        startActivity(Intent.createChooser(intent, "Share Vendor Using"))
    }

    fun onShareLinkFailed(e: Exception) {
        showNonCancelableProgress(false)
        showErrorFromThrowable(e)
    }

    /**
     * Called with false, it marks the filter as open and shows the cancel icon. The title then
     * reads the sorting label when any filter is selected and the filter label when none is.
     * Called with true, it only switches the icon back to the filter icon and leaves isFilterOpen
     * and the title unchanged.
     */
    fun updateFilterIcon(isFilterSetting: Boolean) {
        if (!isFilterSetting) {
            isFilterOpen = true
            val isSelected = filters.firstOrNull {
                it.isSelect
            }
            if (isSelected == null) {
                binding.nameText.text = getString(R.string.filter_name)
            } else {
                binding.nameText.text = getString(R.string.sorting_option_by)
            }
            binding.backButton.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_cancel_filter,
                    null
                )
            )
        } else {
            binding.backButton.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_filter,
                    null
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as LibraryBinding
        val viewModel = viewDataHolder as ReviewsSellerPresenter?
        viewModel?.setViewRef(this)

        // From API 33 (TIRAMISU) the typed getSerializableExtra is used; older versions use the
        // deprecated untyped call with a cast. A failed read is printed and leaves seller as it
        // was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (intent?.getSerializableExtra(
                    "INTENT_VENDOR",
                    Seller::class.java
                ) != null
            ) {
                try {
                    seller = intent?.getSerializableExtra(
                        "INTENT_VENDOR",
                        Seller::class.java
                    ) as Seller?
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            if (intent?.getSerializableExtra("INTENT_VENDOR") != null) {
                try {
                    @Suppress("DEPRECATION")
                    seller = intent.getSerializableExtra("INTENT_VENDOR") as Seller
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // When a Seller came with the intent, its id replaces the one read from INTENT_VENDOR_ID.
        sellerId = intent.getStringExtra("INTENT_VENDOR_ID")
        seller?.let {
            sellerId = it.id
        }
        // With no seller id at all the screen closes at once and nothing below is set up.
        if (sellerId == null) {
            finish()
        } else {
            // A full Seller fills the header at once; with only an id, the presenter's
            // updateFollow is called with that id and true instead.
            if (seller != null) {

                seller?.let { bindSeller(it) }

            } else {
                sellerId?.let {
                    viewModel?.updateFollow(it, true)
                }
            }

            sellerId?.let { sellerId ->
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

                adapter = MultiViewAdapter(9)
                val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                binding.listView.layoutManager = mLayoutManager
                binding.listView.adapter = adapter
                adapter.helper = this

                binding.listView.addOnScrollListener(
                    EndlessScrollListener(this, 10)
                )
                // Refresh always requests page 1, which makes showRatings replace the list instead
                // of appending to it.
                binding.refreshLayout.setOnRefreshListener {
                    viewModel?.loadRatings(
                        sellerId,
                        null,
                        null,
                        null,
                        null,
                        1
                    )
                }

                // First request, with every optional argument null; page is still 1 here.
                viewModel?.loadRatings(
                    sellerId,
                    null,
                    null,
                    null,
                    null,
                    page
                )
            }
        }
    }
}

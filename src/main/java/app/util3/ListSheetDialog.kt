/*
 * Shows a bottom sheet with up to three lists (reviews, products, favorites), taken from static
 * companion lists. When the sheet closes, it resets the arrow icon on the screen that opened it.
 * Callers fill the lists and set viewType and viewModel before showing the sheet. Those values
 * live in the companion, so they stay after a sheet is gone and are shared by all instances.
 * setupDialog gives each list its own adapter, hides any list that is empty, and passes all three
 * adapters to the listener on the confirm card. onDismiss chooses the screen from viewType and
 * casts viewModel to that screen's presenter.
 */
package app.util3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ActionClickListener2
import app.adapter2.MultiTypeListAdapter
import app.callbacks.ActivityRunnable
import app.products.ProductsPresenter
import app.reviews.RatingsViewModel
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.reviews.ReviewsActivity
import com.zalrivex.social.views.reviewsSeller.ReviewsSellerActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import favorite.FavoritePresenter
import seller.reviews.presenter.ReviewsSellerPresenter

class ListSheetDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Selects the branch in onDismiss. Null, or any string not matched there, means no screen
         * is updated when the sheet closes.
         */
        @JvmField
        var viewType: String? = null

        /**
         * Must be the presenter type that viewType expects, because onDismiss casts it with as,
         * and a mismatch throws.
         */
        @JvmField
        var viewModel: BaseViewModel<*>? = null

        /**
         * The three item lists must be filled before setupDialog runs. An empty list hides its
         * whole section.
         */
        @JvmField
        var reviewItems = ArrayList<Any>()

        @JvmField
        var productItems = ArrayList<Any>()

        @JvmField
        var favoriteItems = ArrayList<Any>()
    }

    /**
     * These views stay null until setupDialog binds them.
     */
    var reviewsRecycler: RecyclerView? = null
    var productsRecycler: RecyclerView? = null
    var favoritesRecycler: RecyclerView? = null
    var reviewsContainer: LinearLayout? = null
    var productsContainer: LinearLayout? = null
    var favoritesContainer: LinearLayout? = null
    var confirmCard: CardView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here so that the theme read in onCreateDialog already refers to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // Opens the sheet fully expanded instead of at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(requireContext(), R.layout.example_list_sheet, null)
        dialog.setContentView(contentView)
        // The parent exists only after setContentView, so this lookup must come after it. Making
        // the parent transparent leaves only the inflated layout's own background visible.
        val parentView = contentView.parent as View
        parentView.setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(resources, android.R.color.transparent, null))

        reviewsRecycler = contentView.findViewById(R.id.reviewsRecycler)
        productsRecycler = contentView.findViewById(R.id.productsRecycler)
        favoritesRecycler = contentView.findViewById(R.id.favoritesRecycler)
        reviewsContainer = contentView.findViewById(R.id.reviewsContainer)
        productsContainer = contentView.findViewById(R.id.productsContainer)
        favoritesContainer = contentView.findViewById(R.id.favoritesContainer)
        confirmCard = contentView.findViewById(R.id.confirmCard)

        // All three adapters are created even when their lists are empty, because the confirm
        // listener always receives all three.
        val reviewsAdapter = MultiTypeListAdapter(4)
        val productsAdapter = MultiTypeListAdapter(4)
        val favoritesAdapter = MultiTypeListAdapter(4)

        // When a list is empty, its recycler gets no layout manager or adapter, and only its
        // container is hidden.
        if (reviewItems.isEmpty()) {
            reviewsContainer?.visibility = View.GONE
        } else {
            reviewsRecycler?.layoutManager = LinearLayoutManager(context)
            reviewsRecycler?.adapter = reviewsAdapter
            reviewsAdapter.setItems(reviewItems)
        }

        if (productItems.isEmpty()) {
            productsContainer?.visibility = View.GONE
        } else {
            productsRecycler?.layoutManager = LinearLayoutManager(context)
            productsRecycler?.adapter = productsAdapter
            productsAdapter.setItems(productItems)
        }

        if (favoriteItems.isEmpty()) {
            favoritesContainer?.visibility = View.GONE
        } else {
            favoritesRecycler?.layoutManager = LinearLayoutManager(context)
            favoritesRecycler?.adapter = favoritesAdapter
            favoritesAdapter.setItems(favoriteItems)
        }

        // Code 2, together with this dialog and the three adapters, decides what tapping the
        // confirm card does.
        confirmCard?.setOnClickListener(
            ActionClickListener2(
                reviewsAdapter,
                productsAdapter,
                favoritesAdapter,
                this,
                2
            )
        )

        // If the fragment has no activity, nothing is posted.
        activity?.apply {
            try {
                // Only on API levels up to and including O is ActivityRunnable posted, with code
                // 18, to run on the main thread 10 ms later.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        ActivityRunnable(
                            this,
                            18
                        ), 10
                    )
                }
            } catch (e: Exception) {
                // Any exception is only printed, so the dialog setup above stays in place.
                e.printStackTrace()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Restore the collapsed arrow on the screen that opened the sheet.
        when (viewType) {
            "TYPE_VIEW_MODEL_REVIEWS" -> {
                // Each branch casts with as, which throws if viewModel is not the presenter type
                // matching viewType.
                val presenter = viewModel as RatingsViewModel
                // A null view reference skips the update, for example when the presenter no longer
                // holds its activity.
                val activity = presenter.getViewRef() as ReviewsActivity?
                activity?.let {
                    // Sets the activity's flag and puts arrow_down_black back as the right-hand
                    // drawable of the title.
                    it.hasMore = true
                    it.binding.labelFirst.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.arrow_down_black, 0
                    )
                }
            }

            "TYPE_VIEW_MODEL_PRODUCTS" -> {
                val presenter = viewModel as ProductsPresenter
                val activity = presenter.getViewRef() as ProductsActivity?
                activity?.let {
                    it.isFirstPage = true
                    it.binding.titleFour.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.arrow_down_black, 0
                    )
                }
            }

            "TYPE_VIEW_MODEL_FAVORITES" -> {
                val presenter = viewModel as FavoritePresenter
                val activity = presenter.getViewRef() as FavoriteActivity?
                activity?.let {
                    it.isRefresh = true
                    it.binding.subtitleText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.arrow_down_black, 0
                    )
                }
            }

            "TYPE_VIEW_MODEL_REVIEWS_SELLER" -> {
                // This screen updates its icon through its own method, passing false, instead of
                // setting a drawable here.
                val presenter = viewModel as ReviewsSellerPresenter
                val activity = presenter.getViewRef() as ReviewsSellerActivity?
                activity?.updateFilterIcon(false)
            }
        }
    }
}

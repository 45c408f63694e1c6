/*
 * Handles clicks for three unrelated buttons, chosen by the mode integer, and casts the four
 * untyped constructor values to whatever each branch needs. Mode 1 closes a dialog and hands a
 * product to the home fragment. Mode 2 collects the selected Filter items from three list
 * adapters, then uses the static ListSheetDialog.viewType to pick which presenter, taken from
 * ListSheetDialog.viewModel, reloads products, product ratings, seller ratings or favorites before
 * the sheet closes. Any other mode checks the bank refund input on the accounts screen and starts
 * the refund submission in a coroutine. Callers must pass objects of exactly the types each mode
 * casts to, or the click throws a ClassCastException.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.refund.RefundBank
import com.zalrivex.social.views.accounts.AccountsActivity
import favorite.FavoritePresenter as FavoriteViewModel
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.products.ProductsActivity
import app.products.ProductsPresenter as ProductsViewModel
import app.reviews.RatingsViewModel as ReviewsViewModel
import seller.reviews.presenter.ReviewsSellerPresenter as ReviewsSellerViewModel
import org.json.JSONObject
import app.util3.AppUtils
import app.util3.ListSheetDialog
import androidx.appcompat.app.AlertDialog as AlertDialog3
import app.adapter2.MultiTypeListAdapter
import app.refund.AccountPresenter
import app.refund.submitRefund
import app.ui.base.BaseActivity
import app.products.ProductsView
import app.text.StringUtils
import app.input.InputUtils
import coroutines.CoroutineLauncher
import com.zalrivex.social.R
/**
 * The meaning of each property depends on mode. For mode 1, target is the AlertDialog, source the
 * HomeFragment, extra the Product and context the Context. For mode 2, they are the sort adapter,
 * two filter adapters and the ListSheetDialog. For any other mode, they are the bank account
 * field, the bank name field, the bank list adapter and the AccountsActivity.
 */
class ActionClickListener2(
    val target: Any,
    val source: Any,
    val extra: Any,
    val context: Any,
    val mode: Int
) : View.OnClickListener {

    /**
     * Copies the properties into locals, then dispatches on mode; every branch works only through
     * side effects on views and presenters.
     */
    override fun onClick(view: View) {
        // Set only in the refund branch, to the trimmed name of the selected bank; stays null when
        // no bank item is selected.
        var name: String? = null
        val ctx = context
        val ext = extra
        val src = source
        val tgt = target

        when (mode) {

            // 1 — dismiss the dialog and hand the product to the fragment
            1 -> {
                val dialog = tgt as AlertDialog3
                val fragment = src as HomeFragment
                val data = ext as Product
                val activity = ctx as Context
                // The dialog is dismissed before showProductDialog is called, so the fragment
                // opens its own dialog only after this one is closed.
                dialog.dismiss()
                fragment.showProductDialog(data, activity)
            }

            // 2 — apply selected filters in ListSheetDialog and reload data
            2 -> {
                // Selections from the first adapter are kept apart and used as sort options; the
                // other two adapters feed one shared filter list, in adapter order.
                val selectedSort = ArrayList<Filter>()
                val combinedFilters = ArrayList<Filter>()

                val sortAdapter = tgt as MultiTypeListAdapter
                // Every item is cast to Filter, so an adapter holding any other type throws here;
                // only items with isSelect true are kept.
                for (item in sortAdapter.items) {
                    val filter = item as Filter
                    if (filter.isSelect) selectedSort.add(filter)
                }

                val vendorAdapter = src as MultiTypeListAdapter
                for (item in vendorAdapter.items) {
                    val filter = item as Filter
                    if (filter.isSelect) combinedFilters.add(filter)
                }

                val extraAdapter = ext as MultiTypeListAdapter
                for (item in extraAdapter.items) {
                    val filter = item as Filter
                    if (filter.isSelect) combinedFilters.add(filter)
                }

                // With no view type recorded on ListSheetDialog, the click returns and the sheet
                // stays open; an unmatched type string also falls through the inner when without
                // dismissing.
                val modelType = ListSheetDialog.viewType ?: return
                val sheet = ctx as ListSheetDialog

                when (modelType) {
                    "TYPE_VIEW_MODEL_PRODUCTS" -> {
                        val presenter = ListSheetDialog.viewModel as ProductsViewModel
                        // When neither sorts nor filters are selected, nothing reloads, but the
                        // sheet is still dismissed at the end of this case.
                        if (selectedSort.isNotEmpty() || combinedFilters.isNotEmpty()) {
                            // While a search is active, the selections go straight to search from
                            // page 1 and skip the category and vendor handling below.
                            if (presenter.searching) {
                                presenter.search(
                                    1,
                                    presenter.pageSizeLarge,
                                    selectedSort,
                                    combinedFilters
                                )
                            } else {
                                // presenter.view() is cast to ProductsActivity whenever it is
                                // non-null, so that must be the attached view; the trimmed
                                // INTENT_PRODUCTS_FILTER extra marks a screen opened for a
                                // specific id.
                                val view = presenter.view() as ProductsView?
                                val vendorId = if (view != null)
                                    (view as ProductsActivity).intent
                                        .getStringExtra("INTENT_PRODUCTS_FILTER")
                                        ?.let { StringUtils.trim(it).toString() }
                                else null
                                val showSubCategory = !vendorId.isNullOrEmpty()

                                var hasCategoryContext = false
                                // A selected category counts as context only when that extra is
                                // empty.
                                if (!showSubCategory) {
                                    val catView = presenter.view() as ProductsView?
                                    val categoryId = if (catView != null)
                                        (catView as ProductsActivity).selectedCategory?.id
                                            ?.let { StringUtils.trim(it).toString() }
                                    else null
                                    hasCategoryContext = !categoryId.isNullOrEmpty()
                                }

                                // Example: the screen is not selling type and was opened with a
                                // non-empty extra, and the user picked only a category_id filter.
                                // The loop clears categoryMissing, but vendorMissing stays true,
                                // so the block at the missing check still runs.
                                if (showSubCategory || hasCategoryContext) {
                                    // Stay true while no matching filter has been selected
                                    var categoryMissing = true
                                    var vendorMissing = true

                                    // Scans the chosen filters for a category_id or vendor_id
                                    // entry, and stops early once both have been seen.
                                    for (filter in combinedFilters) {
                                        val categoryView = presenter.view() as ProductsView?
                                        var categoryApplies = true
                                        // On a selling-type screen, or when no view is attached, a
                                        // category_id filter counts only if a selected category id
                                        // exists; on other screens it always counts.
                                        if (categoryView == null ||
                                            (categoryView as ProductsActivity).isSellingType()) {
                                            val contextView = presenter.view() as ProductsView?
                                            val categoryId = if (contextView != null)
                                                (contextView as ProductsActivity).selectedCategory?.id
                                                    ?.let { StringUtils.trim(it).toString() }
                                            else null
                                            categoryApplies = !categoryId.isNullOrEmpty()
                                        }
                                        // A filter that is not a counting category_id falls
                                        // through to the vendor check, which only matches on a
                                        // selling-type screen.
                                        if (categoryApplies && filter.fieldName == "category_id") {
                                            categoryMissing = false
                                        } else {
                                            val vendorView = presenter.view() as ProductsView?
                                            if (vendorView != null && (vendorView as ProductsActivity).isSellingType() &&
                                                filter.fieldName == "vendor_id") {
                                                vendorMissing = false
                                            }
                                        }
                                        if (!categoryMissing && !vendorMissing) break
                                    }

                                    // On a screen that is not selling type, vendorMissing is never
                                    // cleared, so this block runs every time there.
                                    if (categoryMissing || vendorMissing) {
                                        val viewA = presenter.view() as ProductsView?
                                        val categoryIdA = if (viewA != null)
                                            (viewA as ProductsActivity).selectedCategory?.id
                                                ?.let { StringUtils.trim(it).toString() }
                                        else null

                                        // A category filter is added when a selected category id
                                        // exists, or, on a non-selling-type screen, when the extra
                                        // is non-empty.
                                        var addCategory = !categoryIdA.isNullOrEmpty()
                                        if (!addCategory) {
                                            val viewB = presenter.view() as ProductsView?
                                            if (viewB != null && !(viewB as ProductsActivity).isSellingType()) {
                                                val viewC = presenter.view() as ProductsView?
                                                val catStr = if (viewC != null)
                                                    (viewC as ProductsActivity).intent
                                                        .getStringExtra("INTENT_PRODUCTS_FILTER")
                                                        ?.let { StringUtils.trim(it).toString() }
                                                else null
                                                addCategory = !catStr.isNullOrEmpty()
                                            }
                                        }

                                        if (addCategory) {
                                            val viewD = presenter.view() as ProductsView?
                                            val categoryIdD = if (viewD != null)
                                                (viewD as ProductsActivity).selectedCategory?.id
                                                    ?.let { StringUtils.trim(it).toString() }
                                            else null
                                            val viewE = presenter.view() as ProductsView?
                                            val subCat = if (!categoryIdD.isNullOrEmpty()) {
                                                if (viewE != null) (viewE as ProductsActivity).selectedCategory?.id else null
                                            } else {
                                                if (viewE != null)
                                                    (viewE as ProductsActivity).intent
                                                        .getStringExtra("INTENT_PRODUCTS_FILTER")
                                                else null
                                            }
                                            // subCat holds the raw, untrimmed id or extra; the
                                            // trimmed forms above serve only as emptiness checks.
                                            if (subCat != null) {
                                                // Added to the filters
                                                combinedFilters.add(Filter("Category", "Category Sub", "TYPE_FILTER", "category_id", subCat))
                                            }
                                        }

                                        // On a selling-type screen, a non-empty extra is also
                                        // added as a vendor_id filter, using its untrimmed value.
                                        val viewF = presenter.view() as ProductsView?
                                        if (viewF != null && (viewF as ProductsActivity).isSellingType()) {
                                            val viewG = presenter.view() as ProductsView?
                                            val vendorStr = if (viewG != null)
                                                (viewG as ProductsActivity).intent
                                                    .getStringExtra("INTENT_PRODUCTS_FILTER")
                                                    ?.let { StringUtils.trim(it).toString() }
                                            else null
                                            if (!vendorStr.isNullOrEmpty()) {
                                                val viewH = presenter.view() as ProductsView?
                                                if (viewH != null) {
                                                    val vendorId2 = (viewH as ProductsActivity).intent.getStringExtra("INTENT_PRODUCTS_FILTER")
                                                    if (vendorId2 != null) {
                                                        val vendorFilter = Filter("Vendor", "Vendor Sub", "TYPE_FILTER", "vendor_id", vendorId2)
                                                        combinedFilters.add(vendorFilter)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // With pageSizeLarge set and a non-empty keyword, the keyword is
                                // encoded together with the filters; otherwise only the filters
                                // are encoded.
                                val filterJson = if (presenter.pageSizeLarge && presenter.keyword.isNotEmpty())
                                    AppUtils.filterJsonWith(combinedFilters, presenter.keyword)
                                else
                                    AppUtils.filterJson(combinedFilters)

                                // Only the first selected sort item is used, and always in
                                // ascending order; a first sort item whose fieldName is name
                                // yields {"field":"name","order":"asc"}.
                                val sortJson = if (selectedSort.isNotEmpty()) {
                                    val sort = JSONObject()
                                    sort.put("field", selectedSort[0].fieldName)
                                    sort.put("order", "asc")
                                    sort.toString()
                                } else null

                                // Passes both the JSON strings and the original lists, starting at
                                // page 1, including any category or vendor filters appended above.
                                presenter.loadFilteredProducts(sortJson, filterJson, 1, presenter.pageSizeLarge, null, selectedSort, combinedFilters)
                            }
                        }
                        // Dismissed in every path of this case, including when nothing was
                        // selected or a search ran.
                        sheet.dismiss()
                    }

                    "TYPE_VIEW_MODEL_REVIEWS" -> {
                        val presenter = ListSheetDialog.viewModel as ReviewsViewModel
                        // With nothing selected, ratings reload unfiltered from page 1. In either
                        // path nothing loads if currentProductId is null, yet the sheet still
                        // closes.
                        if (selectedSort.isEmpty() && combinedFilters.isEmpty()) {
                            val targetId = presenter.currentProductId
                            if (targetId != null) {
                                presenter.loadRatings(targetId, null, null, null, null, 1)
                            }
                        } else {
                            val targetId = presenter.currentProductId
                            if (targetId != null) {
                                presenter.loadRatings(
                                    targetId,
                                    AppUtils.sortJson(selectedSort),
                                    AppUtils.filterJson(combinedFilters),
                                    selectedSort,
                                    combinedFilters,
                                    1
                                )
                            }
                        }
                        sheet.dismiss()
                    }

                    "TYPE_VIEW_MODEL_REVIEWS_SELLER" -> {
                        val presenter = ListSheetDialog.viewModel as ReviewsSellerViewModel
                        // Same pattern as product ratings, keyed by the presenter's vendorId
                        // instead of a product id.
                        if (selectedSort.isEmpty() && combinedFilters.isEmpty()) {
                            val vendorId = presenter.vendorId
                            if (vendorId != null) {
                                presenter.loadRatings(vendorId, null, null, null, null, 1)
                            }
                        } else {
                            val vendorId = presenter.vendorId
                            if (vendorId != null) {
                                // The filter JSON always starts with a vendor_id filter for this
                                // vendor, followed by the user's filters, while only the user's
                                // own lists are passed as the selection arguments.
                                val extraFilters = ArrayList<Filter>()
                                extraFilters.add(Filter("R", "", "TYPE_FILTER", "vendor_id", vendorId))
                                if (combinedFilters.isNotEmpty()) extraFilters.addAll(combinedFilters)
                                val filterJson = AppUtils.filterJson(extraFilters)
                                presenter.loadRatings(vendorId, AppUtils.sortJson(selectedSort), filterJson, selectedSort, combinedFilters, 1)
                            }
                        }
                        sheet.dismiss()
                    }

                    "TYPE_VIEW_MODEL_FAVORITES" -> {
                        val presenter = ListSheetDialog.viewModel as FavoriteViewModel
                        // Favorites always reload from page 1; with selections, the sort JSON and
                        // the raw lists are passed.
                        if (selectedSort.isEmpty() && combinedFilters.isEmpty()) {
                            presenter.refreshFavorites(null, 1, null, null)
                        } else {
                            val sortJson = AppUtils.sortJson(selectedSort)
                            AppUtils.filterJson(combinedFilters)
                            presenter.refreshFavorites(sortJson, 1, selectedSort, combinedFilters)
                        }
                        sheet.dismiss()
                    }
                }
            }

            // Any other mode — validate the account details and submit the refund
            else -> {
                // The field texts are read before validation, so empty strings reach the checks
                // below as length zero.
                val bankAccountField = tgt as EditText
                val bankAccountValue = bankAccountField.text.toString()
                val bankNameField = src as EditText
                val bankNameValue = bankNameField.text.toString()
                // Items are cast to RefundBank up to the first one whose isSelected is true; with
                // no selected bank the result is null.
                val selectedBank = (ext as MultiTypeListAdapter).items
                    .firstOrNull { (it as RefundBank).isSelected } as RefundBank?
                val selectedBankName = selectedBank?.name
                if (selectedBankName != null) name = StringUtils.trim(selectedBankName).toString()
                val accActivity = ctx as AccountsActivity

                // Checks run in order and only the first failure is reported: a missing bank as an
                // activity message, an empty account or bank name as an error on that field. For
                // example, with no bank selected and both fields empty, only the bank message
                // appears.
                when {
                    name == null || name.isEmpty() ->
                        accActivity.showErrorMessage(accActivity.getString(R.string.error_bank_not_selected))
                    InputUtils.textLength(bankAccountValue) == 0 ->
                        bankAccountField.error = accActivity.getString(R.string.error_bank_account_empty)
                    InputUtils.textLength(bankNameValue) == 0 ->
                        bankNameField.error = accActivity.getString(R.string.error_bank_name_empty)
                    // Reached only when name is non-empty, which requires selectedBankName to be
                    // non-null.
                    selectedBankName != null -> {
                        val presenter = accActivity.presenter as AccountPresenter?
                        if (presenter != null) {
                            // The connection flag is checked first; when it is false,
                            // error_load_failed is shown and nothing is submitted.
                            if (presenter.repository.getConnect().get()) {
                                val baseActivity = presenter.view() as BaseActivity?
                                baseActivity?.showLoading(true)
                                CoroutineLauncher.launch(presenter.viewModelScope) {
                                    submitRefund(bankAccountValue, selectedBankName, bankNameValue, presenter)
                                }
                            } else {
                                val baseActivity = presenter.view() as BaseActivity?
                                baseActivity?.showMessageRes(R.string.error_load_failed)
                            }
                        }
                    }
                }
            }
        }
    }
}

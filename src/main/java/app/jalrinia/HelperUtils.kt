/*
 * Builds the Intent that opens MainActivity and prepares a ListSheetDialog. The view model, view
 * type and three filter lists are stored in ListSheetDialog's static fields before the dialog is
 * constructed, so the dialog takes no arguments.
 */
package app.jalrinia

import android.content.Context
import android.content.Intent
import app.ui.base.BaseViewModel
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.views.main.MainActivity
import app.util3.ListSheetDialog

/**
 * The app helpers; the library half that R8 merged in is split off to [HelperUtilsLibraryPart].
 */
abstract class HelperUtils {

    companion object {
        @JvmStatic
        fun createMainActivityIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            return intent
        }

        @JvmStatic
        fun applyFilters(
            viewModel: BaseViewModel<*>,
            viewType: String?,
            filters: ArrayList<out Filter?>
        ): ListSheetDialog {
            ListSheetDialog.viewModel = viewModel
            ListSheetDialog.viewType = viewType
            // Each call starts with fresh lists. A later call therefore replaces the items and
            // view model set by an earlier one.
            ListSheetDialog.reviewItems = ArrayList<Any>()
            ListSheetDialog.productItems = ArrayList<Any>()
            ListSheetDialog.favoriteItems = ArrayList<Any>()

            for (filter in filters) {
                // A null filter throws NullPointerException here. Types other than the three
                // listed are skipped; for example, a sort filter lands in reviewItems and a status
                // filter in favoriteItems.
                when (filter!!.type) {
                    "TYPE_FILTER_STATUS" -> ListSheetDialog.favoriteItems.add(filter)
                    "TYPE_FILTER_SORT" -> ListSheetDialog.reviewItems.add(filter)
                    "TYPE_FILTER" -> ListSheetDialog.productItems.add(filter)
                }
            }

            return ListSheetDialog()
        }
    }
}

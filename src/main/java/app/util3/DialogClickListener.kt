/*
 * Runs the click action for a map bottom sheet, using the integer code fixed when the listener is
 * built. For codes 2 and 3 it reads the static fields viewModelType, deliveryLocation and
 * viewModel on MapBottomSheetFragment, so those fields must be set before the click.
 */
package app.util3

import android.view.View
import app.presenters.ListViewModel
import com.zalrivex.social.views.addressSelect.AddressSelectActivity

class DialogClickListener(@JvmField val dialog: MapBottomSheetFragment, @JvmField val viewType: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // Codes 0, 1, 4 and any unknown code only call openInMapsApp. Only codes 2 and 3 act
        // on the address screen before dismissing.
        when (viewType) {
            0 -> {
                dialog.openInMapsApp()
            }

            1 -> {
                dialog.openInMapsApp()
            }

            2 -> {
                // The address screen is touched only when the sheet was opened for address
                // selection. Any other viewModelType skips straight to dismiss.
                if (MapBottomSheetFragment.viewModelType == "TYPE_VIEW_MODEL_ADDRESS_SELECT") {
                    val location = MapBottomSheetFragment.deliveryLocation
                    // If no delivery location is stored, nothing is resolved, but the sheet is
                    // still dismissed.
                    if (location != null) {
                        // The cast with as throws if viewModel is not a ListViewModel, so
                        // address-select callers must store one.
                        val viewModel = MapBottomSheetFragment.viewModel as ListViewModel
                        // The view reference is cast to a nullable type, so a missing activity
                        // skips the call instead of failing.
                        val viewRef = viewModel.getViewRef() as AddressSelectActivity?
                        viewRef?.resolveLocation(location)
                    }
                }

                // Dismissal happens whatever the check above decided.
                dialog.dismiss()
            }

            3 -> {
                if (MapBottomSheetFragment.viewModelType == "TYPE_VIEW_MODEL_ADDRESS_SELECT") {
                    val viewModel = MapBottomSheetFragment.viewModel as ListViewModel
                    val viewRef = viewModel.getViewRef() as AddressSelectActivity?
                    viewRef?.refreshAddressLists()
                }

                dialog.dismiss()
            }

            4 -> {
                dialog.openInMapsApp()
            }

            else -> {
                dialog.openInMapsApp()
            }
        }
    }
}

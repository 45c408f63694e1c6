package presenters

import com.zalrivex.social.data.remote.model.location.LocationValue

/** The delivery-point screen as its presenter's view; AddressSelectActivity implements it. */
interface AddressSelectView {
    fun updatePriceViews()

    fun showMapConfirmDialog(address: LocationValue)
}

package address.location

import com.zalrivex.social.data.remote.model.location.LocationValue

/** The saved-addresses screen as its presenter's view; AddressActivity implements it. */
interface AddressView {
    fun showAddresses(addresses: ArrayList<LocationValue>)

    fun setRefreshing(refreshing: Boolean)
}

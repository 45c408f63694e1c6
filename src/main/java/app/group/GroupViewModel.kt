/*
 * View model for the group screen that guards each network action with a connectivity check and
 * shows the no_connection message when offline. Loading runs fetchGroupAction on viewModelScope,
 * and joining hands every argument straight to dataManager.groupJoin. Address selection delegates
 * to AppUtils.openInMaps.
 */
package app.group

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import app.util3.AppUtils
import com.zalrivex.social.data.remote.model.carts.VariationRequest as AddCart
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.data.remote.model.location.LocationValue
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider
class GroupViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<GroupActivityRef>(dataManager, schedulerProvider) {

    /**
     * Turns the refresh indicator on; fetchGroupAction turns it off whether the request succeeds
     * or throws.
     */
    fun loadGroup(idGroup: String) {
        if (dataManager.connect.isConnected) {
            (viewRef as GroupActivity?)?.let { it.setSwipeRefreshing(true, it.binding.refreshLayout) }
            // The coroutine is cancelled when viewModelScope is cleared along with this view
            // model.
            viewModelScope.launch { fetchGroupAction(idGroup) }
        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.no_connection)
        }
    }

    fun joinGroup(
        idGroup: String, idProduct: String?, leader: String?, price: Double?, status: Int,
        isDelivery: Boolean, userId: String?, items: ArrayList<AddCart>?, isAdmin: Boolean
    ) {
        if (dataManager.connect.isConnected) {
            // No progress is shown here; a fixed type tag and this view model are passed along
            // with the join arguments.
            dataManager.groupJoin(
                idGroup,
                idProduct,
                leader,
                price,
                status,
                isDelivery,
                userId,
                items,
                isAdmin,
                "TYPE_VIEW_MODEL_GROUP", this
            )
        } else {
            (viewRef as BaseActivity?)?.showMessageResId(R.string.no_connection)
        }
    }

    /** The map sheet's select card: the group's delivery point opens in a maps app. */
    fun choseAddress(deliveryLocation: LocationValue?) = AppUtils.openInMaps(viewRef as GroupActivity?, deliveryLocation)
}

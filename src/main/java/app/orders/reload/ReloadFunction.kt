package app.orders.reload

import androidx.lifecycle.MutableLiveData
import app.orders.ui.OrderDetailsPresenter
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.views.orderDetails.OrderDetailsActivity
import kotlin.jvm.internal.Ref

/**
 * Observes the data layer's order-reload counter for the tracking screen: a positive count
 * fetches the shown order again and resets the counter to 0.
 */
class ReloadFunction(
    private val order: Ref.ObjectRef<Order>,
    private val reload: MutableLiveData<Int>,
    private val activity: OrderDetailsActivity,
    private val isGroup: Boolean
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val count = value as Int? ?: return
        if (count > 0) {
            val id = order.element?.id
            if (id != null) {
                (activity.dataHolder as OrderDetailsPresenter?)?.fetchOrder(id, isGroup)
            }
            reload.value = 0
        }
    }
}

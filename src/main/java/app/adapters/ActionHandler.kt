/*
 * Handles a single callback value whose meaning depends on kind. Kind 0 takes a countdown tick in
 * milliseconds, kind 1 takes an order-change count, and any other kind takes a fetched place. The
 * four untyped slots are cast inside each branch, so the objects passed in must match the kind or
 * invoke throws ClassCastException.
 */
package app.adapters

import androidx.lifecycle.MutableLiveData
import app.order.fetch.MainViewModel as OrderPresenter
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.AppDataManager
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.order.OrderActivity
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * The secondary constructor takes its parameters in the order first, third, fourth, second and
 * passes them on to the slots in declaration order.
 */
class ActionHandler(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : Function1<Any?, Any?> {

    // Order callback: always handled as kind 1
    constructor(first: Ref.ObjectRef<*>, third: MutableLiveData<Int>, fourth: OrderActivity, second: Ref.BooleanRef) : this(first, second, third, fourth, 1)

    override fun invoke(value: Any?): Any? {
        val third = third
        val second = second
        val first = first
        val fourth = fourth
        when (kind) {
            0 -> {
                // Any positive remainder, even 1 ms, only redraws the label. Only zero or negative
                // values reach the expiry path.
                val remainingTimeInMillis = value as Long
                if (remainingTimeInMillis > 0L) {
                    var countdownString = AppUtils.formatHours(remainingTimeInMillis)
                    countdownString = "$countdownString:${AppUtils.formatMinutes(remainingTimeInMillis)}"
                    countdownString = "$countdownString:${AppUtils.formatSeconds(remainingTimeInMillis)}"
                    countdownString = "$countdownString:${AppUtils.formatHundredths(remainingTimeInMillis)}"
                    val bookingTextView = first as TextView
                    bookingTextView.text = countdownString
                } else {
                    // The BooleanRef works as a one-shot skip: while it is set, a zero tick only
                    // clears it, and expiry is handled on the next zero tick.
                    val finished = second as Ref.BooleanRef
                    if (finished.element) {
                        finished.element = false
                        return Unit
                    }
                    val dialogFragment = third as HomeFragment
                    // rewardDialogReady is set before the dialog is dismissed, so repeated zero
                    // ticks never dismiss the dialog or show the toast a second time.
                    if (!dialogFragment.rewardDialogReady) {
                        dialogFragment.rewardDialogReady = true
                        (fourth as androidx.appcompat.app.AlertDialog).dismiss()
                        dialogFragment.showToast(R.string.offer_expired_please_try_again)
                    }
                }
                return Unit
            }
            1 -> {
                val count = value as Int
                // Counts of zero or less are ignored. After a refresh the LiveData is reset to 0,
                // so if that value reaches this branch again, nothing happens.
                if (count > 0) {
                    val id = ((first as Ref.ObjectRef<*>).element as Order).id
                    if (id != null) {
                        // With no presenter attached, the refresh is skipped, but the count is
                        // still reset.
                        val presenter = (fourth as OrderActivity).dataHolder as OrderPresenter?
                        presenter?.refreshOrder(id, (second as Ref.BooleanRef).element)
                    }
                    (third as MutableLiveData<Int>).setValue(0)
                }
                return Unit
            }
            else -> {
                // Any kind other than 0 and 1 hands the fetched place to AppDataManager.
                val place = value as FetchPlaceResponse?
                val source = third as AppDataManager?
                source?.onSelectedLocationFetched(first as String?, place!!, fourth as String?, second)
                return Unit
            }
        }
    }
}

package com.zalrivex.social.data

import E.C_2
import androidx.core.content.ContextCompat
import timber.log.Timber
import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import androidx.databinding.e_2
import androidx.lifecycle.A_2
import androidx.lifecycle.L_2
import app.ui.base.BaseViewModel
import com.zalrivex.social.App
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.countries.CountrySpec
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.order.OrderGroup
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.topUp.TopUp
import com.zalrivex.social.views.main.ui.cartGroup.CartGroupViewModel
import com.zalrivex.social.views.main.ui.cartSingle.CartSingleViewModel
import com.zalrivex.social.views.payLink.ui.PayLinkViewModel
import com.zalrivex.social.views.payment.ui.PaymentViewModel
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.CoroutineScope
import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import app.util3.AppUtils
import java.util.ArrayList

// This part of AppDataManager holds its constructor, its state fields, the group leader
// purchase event, the notification check and the checks that run after delivered orders
// and paid groups load.
// checkResult, fetchOrderGroup, fetchOrdersDelivered, getCurrentCurrency, getCurrentUserId,
// getIdOrder and setMinGroupOrders are declared in other parts.
class AppDataManager(
    private val mPreferencesHelper: PreferencesHelper,  private val mApiHelper: ApiHelper) : DataManager  {
    private var placesClient: PlacesClient? = null
    private var locationCurrent: LocationValue? = null
    private var tokenSearch: AutocompleteSessionToken? = null
    private var mapAddress: LocationValue? = null
    var currentFreeTime: Long = 0
    var isUpdateCart: Boolean = true
    var isNotPaying: Boolean = true
    private var posHomeBack: Int? = null
    private var playPos: Long = 0
    private var isEndGame = false
    private var isTransitGame = false
    private var isStartGame = false
    private var isLeaderPick: Boolean? = null
    private var isAccountNotNew: Boolean = false
    private var accountRefundEdit: RefundResult? = null
    private var valuePaymentIndividual: Payment? = null
    private var valuePaymentIndividualAccount: String? = null
    private var valuePaymentIndividualMethod: String? = null
    private var valuePaymentGroup: Payment? = null
    private var valuePaymentGroupAccount: String? = null
    private var valuePaymentGroupMethod: String? = null
    private var isUpdateUserReferral = false
    private var isDiscountMain = false
    private var locationDefaultEdit: LocationValue? = null
    private var homeFilter: Filter? = null
    private var payCart: Payment? = null
    private var payCartAccount: String? = null
    private var payCartMethod: String? = null
    private var isConnect: e_2<Boolean> = e_2(false)
    private var isInitConnect: Boolean = true
    private var isBackCartGroup: Boolean? = false
    private var isLocationGroup: Boolean? = false
    private var isDistributeLeader: Boolean? = false
    private var isStartLogin: Boolean? = false
    private var isLeaderDistributeCart = false
    private var isAppRate: Boolean? = null
    private var isExtraSet: Boolean? = null
    private var isSetNtk: Boolean? = false
    private var isNtkMobile = false
    private var isNtkWifi = false
    private var countriesSaved: ArrayList<CountrySpec> = ArrayList()
    private var countCartSingle: A_2<Int> = A_2<Int>(0)
    private var countCartGroup: A_2<Int> = A_2<Int>(0)
    private var countCart: A_2<Int> = A_2<Int>(0)
    private var reloadOrderPersonal: A_2<Int> = A_2<Int>(0)
    private var reloadOrderGroup: A_2<Int> = A_2<Int>(0)
    private var reloadSocial: A_2<Boolean> = A_2<Boolean>(false)
    private var reloadCart: A_2<Boolean> = A_2<Boolean>(false)
    private var isOrdersGroup = false
    private var orderId: String? = null
    private var locationCart: LocationValue? = null
    private var idCartGroup: String? = null
    private var locationCartGroup: LocationValue? = null
    private var locationCartSingle: LocationValue? = null
    private var groupDealId: String? = null
    private var idCartGroupDeal: String? = null
    private var groupId: String? = null
    private var isPersonalCart = false
    private var isOpenLink: Boolean = false
    private var isCartGroupCheckout = false
    private var topUpValues: ArrayList<TopUp> = ArrayList<TopUp>()
    private var mVibrate: Vibrator? = null
    private var mPlayerGame: MediaPlayer? = null
    var timeCounterFree: A_2<Long> = A_2<Long>(0L)
    private var timerFree: CountDownTimer? = null
    private var isShowStartReward: Boolean = true
    private var isGuideInitial: Boolean = true
    private var isGuideProductRate = false
    private var isGuideBenchmarkAccount = false
    private var isFirstTimeOrder = false
    private var isFirstTimeChecked = false
    private var isGroupOrder = false
    private var isGroupMemberLast = false
    private var isRedirectOrder = false

    private var isCartSelect: Boolean? = false
    private var isLeaderPickCart: Boolean? = false

    /**
     * Logs only when the group's admin ID equals the current user's ID, so purchases by other
     * members are not counted as leader purchases.
     */
    private fun analyticsGroupLeaderPurchase(discount: String?, group: OrderGroup?) {
        if (group?.adminID == getCurrentUserId()) {
            val params = Bundle()
            params.putString("Type", "Group")
            params.putString("transaction_id", getIdOrder())
            params.putString("currency", AppUtils.toCurrencyCode(getCurrentCurrency()))
            params.putString("discount", discount)
            params.putString("User_ID", getCurrentUserId())
            // A missing group or total is reported as 0.0 rather than skipped.
            params.putDouble("value", group?.total ?: 0.0)
            params.putString("Type_Second", group?.paymentMethod)
            // The same event and bundle are sent twice, differing only in the third argument.
            AppUtils.logAnalyticsEvent("unique_purchase_group_leader", params, true, null)
            AppUtils.logAnalyticsEvent("unique_purchase_group_leader", params, false, null)
        }
    }

    internal fun areNotificationsEnabled(): Boolean {
        val context = App.Companion.instance
            .applicationContext
        val isEnabled: Boolean
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From API 33 the runtime POST_NOTIFICATIONS permission is checked first; without it
            // the result is false whatever the manager reports.
            isEnabled = if (android.os.Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    var enabled = true
                    val notificationManager: NotificationManager = context.getSystemService(
                        Context.NOTIFICATION_SERVICE) as NotificationManager
                    enabled = notificationManager.areNotificationsEnabled()
                    // One channel set to IMPORTANCE_NONE makes the whole result false, even when
                    // notifications are enabled at app level. With no channels, the app-level
                    // value stands.
                    for (channel in notificationManager.getNotificationChannels()) {
                        val importance = channel.importance
                        if (importance == NotificationManager.IMPORTANCE_NONE) enabled = false
                    }
                    enabled
                } else {
                    false
                }
            } else {
                var enabled = true
                val notificationManager: NotificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
                enabled = notificationManager.areNotificationsEnabled()
                for (channel in notificationManager.getNotificationChannels()) {
                    val importance = channel.importance
                    if (importance == NotificationManager.IMPORTANCE_NONE) enabled = false
                }
                enabled
            }
        } else {
            // Before API 26 there are no channels, so only the app-level state is checked.
            isEnabled = C_2(context).a()
        }
        return isEnabled
    }

    private fun checkDeliveredOrders(filter: String?) {
        CoroutineLauncher.launch(CoroutineScope(Dispatchers.IO)) {
            try {
                // With a filter the last argument is 6, which allows a count of 5 or more to be
                // seen. Without one, 1 is enough to tell an empty list from a non-empty one.
                val result = fetchOrdersDelivered(null, null, 1, if (filter != null) 6 else 1)
                if (result == null) return@e
                val response = result.a
                val body = result.b
                // Marked as checked once any result arrives, even a non-200 one. A null result or
                // an exception leaves the flag unchanged.
                if (filter == null) isFirstTimeChecked = true
                if (response.r == 200 && body != null && body.ok && filter != null) {
                    val count = body.data?.size
                    // This only ever sets the flag to true. Fewer than 5 delivered orders leaves
                    // any earlier value unchanged.
                    if (count != null && count >= 5) setMinGroupOrders(true)
                } else {
                    // A successful response only reaches this branch when filter is null, because
                    // the filtered success case is handled above.
                    if (response.r == 200 && body != null && body.ok) {
                        // True when the user has no delivered orders yet, whether data is null or
                        // empty.
                        isFirstTimeOrder = body.data.isNullOrEmpty()
                    }
                }
            } catch (e: Exception) {
                // Errors are logged and swallowed, so callers see no failure and the flags keep
                // their previous values.
                val message = androidx.appcompat.view.menu.e_2.k(e, "  |  ", e.localizedMessage)
                Timber.log(6, "LogAppZalriVex : $message")
            }
        }
    }

    private fun checkPaidGroup(isPaid: Boolean, idOrder: String?, discount: String?, typeViewModel: String?, model: Any?) {
        // The casts run before the coroutine starts, outside the try block. A model that does not
        // match its type string throws to the caller. An unknown type string gives null, and then
        // nothing is fetched and checkResult is never called.
        val viewModel: BaseViewModel? = when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_GROUP" -> model as CartGroupViewModel
            "TYPE_VIEW_MODEL_CART_SINGLE" -> model as CartSingleViewModel
            "TYPE_VIEW_MODEL_PAYMENT" -> model as PaymentViewModel
            "TYPE_VIEW_MODEL_PAY_LINK" -> model as PayLinkViewModel
            else -> null
        }
        if (viewModel != null) {
            // The fetch runs in a scope taken from the matched view model.
            CoroutineLauncher.launch(L_2.g(viewModel)) {
                try {
                    val result = fetchOrderGroup(idOrder)
                    if (result != null) {
                        val response = result.a
                        val body = result.b
                        val error = result.c
                        // A successful response with null data calls checkResult nowhere. A failed
                        // response passes null data, so the result is still handled.
                        if (response.r == 200 && body != null && body.ok) {
                            val data = body.data
                            if (data != null) checkResult(isPaid, false, null, data, idOrder, discount, typeViewModel, model)
                        } else {
                            // A non-200 or not-ok response is reported the same way as an
                            // exception: checkResult receives null data.
                            checkResult(isPaid, false, null, null, idOrder, discount, typeViewModel, model)
                        }
                        // A null result skips both checkResult and this log line.
                        Timber.log(3, "LogAppZalriVex : $result ||| $body ||| $error ||| $response")
                    }
                } catch (e: Exception) {
                    val message = androidx.appcompat.view.menu.e_2.k(e, "  |  ", e.localizedMessage)
                    Timber.log(6, "LogAppZalriVex : $message")
                    checkResult(isPaid, false, null, null, idOrder, discount, typeViewModel, model)
                }
            }
        }
    }
}

package com.zalrivex.social.data

import app.location.AddressMapController
import android.os.CountDownTimer
import android.util.Log
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import app.cart.CartPresenter
import app.cart.group.GroupCartPresenter
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.google.android.libraries.places.api.model.Place
import kotlinx.coroutines.launch
import logging.AppLogger as Logger
import app.order.fetch.MainViewModel
import app.order.claim.RefundPresenter
import paylink.PayLinkViewModel
import app.payment.PaymentPresenter

class AppDataManager : DataManager {

    /**
     * This holds the countdown started by onTimerFree.
     */
    private var timerFree: CountDownTimer? = null
    /**
     * Only the address map type is handled. Any other typeViewModel does nothing.
     */
    private fun onSuccessSelection(
        place: Place,
        latLngSelectedFromMap: String,
        typeViewModel: String,
        viewModel: Any
    ) {
        try {
            val latLng = place.latLng
            val lat = if (latLng != null) place.latLng?.latitude else null
            val lng = if (latLng != null) place.latLng?.longitude else null
            // A place without coordinates shows the error toast and returns before any location is
            // set.
            if (lat == null || lng == null) {
                when (typeViewModel) {
                    "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                        (viewModel as AddressMapController).getViewRef()?.let {
                            (it as AddressMapActivity).showToastResId(
                                R.string.error_select_place_just_allow_north_american_addresses
                            )
                        }
                    }
                }
                return
            }
        } catch (ex: Exception) {
            // A failure while reading the place ends the method without touching the map view.
            ex.printStackTrace()
            return
        }
        try {
            when (typeViewModel) {
                "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                    (viewModel as AddressMapController).getViewRef()?.let { view ->
                        (view as AddressMapActivity).hideKeyboard()
                        // setLocation runs only when the place still carries coordinates.
                        place.latLng?.let { position ->
                            view.dataHolder?.setLocation(position, null, place, latLngSelectedFromMap, false)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // A failure while applying the location shows the same toast and then logs. The inner
            // try keeps a failing cast or toast from escaping.
            try {
                when (typeViewModel) {
                    "TYPE_VIEW_MODEL_ADDRESS_MAP" -> {
                        (viewModel as AddressMapController).getViewRef()?.let {
                            (it as AddressMapActivity).showToastResId(
                                R.string.error_select_place_just_allow_north_american_addresses
                            )
                        }
                    }
                }
                Logger.log(Log.ERROR, "LogAppZalriVex : ".plus(ex.stackTraceToString()))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
    /**
     * Every branch builds the same PayCompleteSuspend and launches it in the matching view model's
     * viewModelScope, so the work is cancelled when that view model is cleared. PAY_LINK and
     * unknown types launch nothing.
     */
    private fun onPayComplete(
        paymentMethodId: String,
        paymentAccountId: String,
        orderNumber: String,
        isGroup: Boolean,
        showLoader: Boolean,
        payment: Payment,
        paymentId: String,
        amount: Double,
        progressBar: ProgressBar,
        cardView: CardView,
        isExternal: Boolean,
        link: String,
        orderId: String,
        secret: String,
        lastFour: String,
        isSingle: Boolean,
        typeViewModel: String,
        viewModel: Any
    ) {
        // The string must match the real class of viewModel. A mismatch throws ClassCastException
        // here, which nothing in this method catches.
        when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (viewModel as CartPresenter).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }

            "TYPE_VIEW_MODEL_ORDER" -> {
                (viewModel as MainViewModel).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }

            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (viewModel as GroupCartPresenter).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }


            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }


            "TYPE_VIEW_MODEL_ORDER_SECTION" -> {
                (viewModel as RefundPresenter).viewModelScope.launch(
                    block = PayCompleteSuspend(
                        orderNumber,
                        payment,
                        link,
                        this@AppDataManager,
                        typeViewModel,
                        viewModel,
                        isExternal,
                        amount,
                        isGroup,
                        paymentMethodId,
                        paymentAccountId,
                        orderId,
                        showLoader,
                        progressBar,
                        cardView,
                        isSingle,
                        secret,
                        lastFour,
                        paymentId
                    )
                )
            }


            else -> { }
        }
    }
    /**
     * Only a positive time starts a countdown. Zero or a negative value leaves timerFree as it
     * was.
     */
    private fun onTimerFree(timeRemaining: Long) {
        try {
            if (timeRemaining > 0L) {
                timerFree = FreeTimerCountDown(timeRemaining, this@AppDataManager)
                timerFree?.start()
            }
        } catch (ex: Exception) {
            // Errors are logged and not rethrown, so a failed start leaves no running timer from
            // this call.
            val s = "Error time free: ${ex.message} _|_ $ex"
            Logger.log(Log.ERROR, "LogAppZalriVex : ".plus(s))
        }
    }
    // Checks the payment of the stored order, or fetches the latest order first when no id is stored
    internal fun ordersCheckPay(
        isSingle: Boolean,
        link: String,
        amount: Double,
        isExternal: Boolean,
        typeViewModel: String,
        viewModel: Any
    ) {
        if (isSingle) {
            // A null, empty or whitespace-only id counts as missing and triggers a fetch of the
            // latest order instead of a paid check.
            if (getIdOrder()
                    ?.let {
                        it.trim()
                    }
                    ?.isEmpty() ?: true
            ) {
                ordersFetchPersonal(
                    link,
                    isExternal,
                    typeViewModel,
                    viewModel
                )
            } else {
                // The amount travels as its Double text, so 12.5 becomes "12.5" and 10.0 becomes
                // "10.0".
                checkPaidPersonal(
                    false,
                    getIdOrder()!!,
                    amount.toString(),
                    typeViewModel,
                    viewModel
                )
            }
        } else {
            if (getIdOrder()
                    ?.let {
                        it.trim()
                    }
                    ?.isEmpty() ?: true
            ) {
                ordersFetchGroup(
                    link,
                    isExternal,
                    typeViewModel,
                    viewModel
                )
            } else {
                checkPaidGroup(
                    false,
                    getIdOrder()!!,
                    amount.toString(),
                    typeViewModel,
                    viewModel
                )
            }
        }
    }
    // Loads the most recent group order to recover its id, then completes the payment flow
    private fun ordersFetchGroup(
        link: String,
        isExternal: Boolean,
        typeViewModel: String,
        viewModel: Any
    ) {
        // The string picks the scope to launch in. ORDER and ORDER_SECTION are not listed, so for
        // them the block below never runs and neither successPay nor successPayExternal is
        // reached.
        when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (viewModel as CartPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (viewModel as GroupCartPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_PAY_LINK" -> {
                (viewModel as PayLinkViewModel).viewModelScope
            }
            else -> {
                // A null scope makes the safe-call skip launch entirely.
                null
            }
        }?.launch {
            try {
                fetchOrdersGroup(
                    null,
                    null,
                    1,
                    1
                )?.run {
                    // The stored id changes only when meta.code is 200, body.ok is true and data
                    // is non-empty. Otherwise the previously stored id is kept and used below.
                    if (meta.code == 200 && body?.ok == true) {
                        if (body?.data?.isNotEmpty() == true) {
                            // Only the first element of the returned list is used.
                            val fetchedGroupOrder = body?.data?.get(0)
                            setIdOrder(fetchedGroupOrder?.id)
                            getIdOrder()?.let {
                                setOrderID(
                                    it,
                                    typeViewModel, viewModel
                                )
                            }
                            // The analytics event fires only when the status is exactly
                            // "COMPLETED". A null discount is passed on as null.
                            if (fetchedGroupOrder?.statusCurrent == "COMPLETED")
                                analyticsGroupLeaderPurchase(fetchedGroupOrder.discount?.toString(), fetchedGroupOrder)
                        }
                    }
                    // This logs the whole response whether or not the id was updated.
                    Logger.log(
                        Log.DEBUG,
                        "LogAppZalriVex : $this ||| ${this.body} ||| $errorBody ||| $meta"
                    )
                }
                // The external path needs both a non-blank stored id and isExternal. Any other
                // case, including a failed fetch with no earlier id, goes to successPay with the
                // link.
                if (getIdOrder()?.trim()?.isNotEmpty() == true && isExternal) {
                    successPayExternal(
                        false,
                        getIdOrder()!!,
                        typeViewModel, viewModel
                    )
                } else {
                    successPay(
                        link,
                        isExternal,
                        typeViewModel, viewModel
                    )
                }
            } catch (e: Exception) {
                Logger.log(
                    Log.ERROR,
                    "LogAppZalriVex : $e  |  ${e.localizedMessage}"
                )
                // Any exception during the fetch still ends in successPay, so the payment flow
                // always completes from the caller's side.
                successPay(
                    link,
                    isExternal,
                    typeViewModel, viewModel
                )
            }
        }
    }
    // Loads the most recent personal order to recover its id, then completes the payment flow
    private fun ordersFetchPersonal(
        link: String,
        isExternal: Boolean,
        typeViewModel: String,
        viewModel: Any
    ) {
        when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                (viewModel as CartPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_CART_GROUP" -> {
                (viewModel as GroupCartPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_PAYMENT" -> {
                (viewModel as PaymentPresenter).viewModelScope
            }
            "TYPE_VIEW_MODEL_PAY_LINK" -> {
                (viewModel as PayLinkViewModel).viewModelScope
            }
            else -> {
                null
            }
        }?.launch {
            try {
                fetchOrdersPersonal(
                    null,
                    null,
                    1,
                    1
                )?.run {
                    if (meta.code == 200 && body?.ok == true) {
                        if (body?.data?.isNotEmpty() == true) {
                            // Unlike the group path, no analytics event is sent here.
                            setIdOrder(body?.data?.get(0)?.id)
                            getIdOrder()?.let {
                                setOrderID(
                                    it,
                                    typeViewModel, viewModel
                                )
                            }
                        }
                    }
                    Logger.log(
                        Log.DEBUG,
                        "LogAppZalriVex : $this ||| ${this.body} ||| $errorBody ||| $meta"
                    )
                }
                if (getIdOrder()?.trim()?.isNotEmpty() == true && isExternal) {
                    // This passes true where the group path passes false. The two flows are told
                    // apart only by this flag.
                    successPayExternal(
                        true,
                        getIdOrder()!!,
                        typeViewModel, viewModel
                    )
                } else {
                    successPay(
                        link,
                        isExternal,
                        typeViewModel, viewModel
                    )
                }
            } catch (e: Exception) {
                Logger.log(
                    Log.ERROR,
                    "LogAppZalriVex : $e  |  ${e.localizedMessage}"
                )
                successPay(
                    link,
                    isExternal,
                    typeViewModel, viewModel
                )
            }
        }
    }

}

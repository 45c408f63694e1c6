/*
 * Defines a suspending extension on AppDataManager that sends one payment request and turns the
 * server's reply into UI feedback. The request can be a wallet top-up, a personal order or a
 * group-cart order. After the call it branches on the HTTP code, the body's ok flag and whether
 * the payment is missing, external or ordinary. Along the way it writes shared AppDataManager
 * state: idOrder, isNotPaying, payLink, the prev* fields and the suggestion slots. The
 * typeViewModel string decides which presenter type model is cast to, so the two must match.
 */
package com.zalrivex.social.data

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import app.cart.CartCheckoutFragment
import app.cart.CartPresenter
import app.cart.group.CartGroupFragment
import app.cart.group.GroupCartPresenter
import app.order.claim.OrderListFragment
import app.order.claim.RefundPresenter
import app.order.fetch.MainViewModel
import app.payment.PaymentPresenter
import app.util3.AppUtils
import com.zalrivex.social.data.remote.model.order.OrderRequest
import com.zalrivex.social.data.remote.model.payment.PayResponse
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.topUp.TopUpRequest
import com.zalrivex.social.views.order.OrderActivity
import com.zalrivex.social.views.payment.PaymentActivity
import org.json.JSONObject
import timber.log.Timber

/**
 * progressBar and btnNext may be null. When they are null, the button-reset path further down is
 * skipped. Every result is reported through the setter calls with the same typeViewModel and model
 * pair, so callers must pass a model whose class matches that string.
 */
suspend fun AppDataManager.payComplete(
    method:String?,
    payment: Payment?,
    account:String?,
    typeViewModel:String,
    model:Any?,
    isTopUp:Boolean,
    total:Double,
    isPersonal:Boolean,
    idLocation:String?,
    idCart:String?,
    note:String?,
    isWilling:Boolean,
    progressBar:ProgressBar?,
    btnNext:CardView?,
    locationIsLeader:Boolean,
    locationTitle:String?,
    locationType:String?,
    currency:String?
) {


    // Loading is switched on when no method is given, and when the provider is "EXTERNAL"
    // (compared ignoring case). For any other method it is switched on only if an account is
    // supplied. A non-external method with a blank account therefore starts without a loading
    // state.
    if (method.isNullOrBlank()) {
        setLoadingPay(true, typeViewModel, model)
    } else if (payment?.processingProvider.equals("EXTERNAL", ignoreCase = true)){
        setLoadingPay(true, typeViewModel, model)
    } else {

        if (!account.isNullOrBlank()){
            setLoadingPay(true, typeViewModel, model)
        }
    }

    try {
        // Exactly one of postWalletTopUp, addOrderPersonal or addOrderGroup is called. isTopUp
        // wins over isPersonal, so a top-up ignores idLocation, idCart and note entirely.
        val response =
            if (isTopUp){
                val body = TopUpRequest()
                // The top-up targets currentWalletID, which is read at call time, so the wallet
                // must already be known. amount is the raw total and type is the fixed string
                // shown.
                body.id = currentWalletID
                body.idPaymentMethod = payment?.id
                body.platform = method
                body.amount = total
                body.type = "USER_WALLET_TOPUP"

                if (!account.isNullOrBlank()){
                    body.account = account
                }

                postWalletTopUp(body)
            } else {
                if (isPersonal){
                    // Optional fields are assigned only when non-blank, so blank strings never
                    // reach the request. Their absence is left to the request's own defaults.
                    val body = OrderRequest(idLocation, payment?.id)
                    if (!method.isNullOrBlank()){
                        body.platform = method
                    }
                    if (!account.isNullOrBlank()){
                        body.account = account
                    }

                    addOrderPersonal(body)
                } else {
                    val body = OrderRequest(idLocation, payment?.id)
                    // A group order carries the cart group id. It also always carries the
                    // willingness flag, but a delivery note only when willing. For example, note
                    // "Gate 2" with isWilling false sends willingness false and no note.
                    body.idCartGroup = idCart
                    if (!method.isNullOrBlank()){
                        body.platform = method
                    }
                    if (!account.isNullOrBlank()){
                        body.account = account
                    }
                    if (!note.isNullOrBlank() && isWilling){
                        body.deliveryNote = note
                    }
                    body.willingness = isWilling

                    addOrderGroup(body)
                }
            }


        // A null response skips all handling below, including the debug log.
        if(response != null) {
            val errorBody = response.errorBody()
            val meta = response.raw()


            // These two writes run for every non-null response, before any success or failure
            // branch.
            isNotPaying = true
            setGroupCartCheckout(false)


            // The order id is stored as soon as the body carries a non-blank one, before the
            // status is examined.
            val orderId = response.body()?.data?.idOrder
            if (!orderId.isNullOrBlank()) {
                idOrder = orderId

                setOrderID(orderId, typeViewModel, model)
            }

            // Only code 400 with a body that is not ok takes this branch. Other codes, such as
            // 500, or a 200 whose ok is false, fall through to the last else branch.
            if (meta.code == 400 && (response.body()?.ok != true)) {

                // Reads error.message from the JSON error body. For example,
                // {"error":{"message":"Out of stock"}} gives "Out of stock". A body without
                // "error", a missing "message" or text that is not JSON gives null, and the parse
                // exception is printed and swallowed.
                val error_string = try {
                    val obj = errorBody?.string()?.let { JSONObject(it) }
                    if (obj != null && obj.has("error")) {
                        val error = obj.getJSONObject("error")
                        if (error.has("message")) {
                            error.get("message").toString()
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                // The first argument is true only on this 400 path, and no method is passed here,
                // unlike the final failure branch.
                setFailurePay(
                    true,
                    error_string,
                    null,
                    null,
                    progressBar,
                    btnNext,
                    typeViewModel,
                    model
                )


            } else if ((meta.code == 200) && (response.body()?.ok == true) && payment == null) {

                // This success branch is tested first. It covers a successful reply when no
                // payment object was given, so the external and link-based branches below never
                // see a null payment. prevPayment values are not updated here.
                cartReload.setValue(true)

                if (!isPersonal) {
                    socialReloadGroup.setValue(true)
                }

                // The previous location is remembered only when the caller is not the location
                // leader. prevLocationIsPickUp is reset to -1 before checkPickUpsFetch runs.
                if (!locationIsLeader) {
                    prevLocationID = idLocation
                    prevLocationTitle = locationTitle
                    prevLocationType = locationType
                    prevLocationIsPickUp = -1

                    checkPickUpsFetch()

                }
                if (typeViewModel == "TYPE_VIEW_MODEL_ORDER_SECTION") {

                    // The unchecked cast throws ClassCastException if model is not the expected
                    // presenter. The outer catch then reports it through setFailurePay.
                    val view = (model as RefundPresenter).getView<OrderListFragment>()

                    view?.reloadOrders()
                } else if (typeViewModel == "TYPE_VIEW_MODEL_ORDER") {

                    val view = (model as MainViewModel).getView<OrderActivity>()

                    view?.reloadOrder()
                } else {

                    // Any other screen type hands off to ordersCheckPay with no link and a zero
                    // discount.
                    ordersCheckPay(isPersonal, null, 0.0, false, typeViewModel, model)
                }


            } else if ((meta.code == 200) && (response.body()?.ok == true) && (payment?.processingProvider.equals("EXTERNAL", ignoreCase = true))) {

                // Successful reply for an external provider. It stores the previous payment choice
                // unless this is a top-up, then reports success with the payment's discount.
                cartReload.setValue(true)

                if (!isPersonal) {
                    socialReloadGroup.setValue(true)
                }

                if (!isTopUp) {
                    prevPayment = payment?.id
                    prevPaymentMethod = method
                    prevPaymentAccount = account
                }

                if (!isTopUp && !locationIsLeader) {
                    prevLocationID = idLocation
                    prevLocationTitle = locationTitle
                    prevLocationType = locationType
                    prevLocationIsPickUp = -1

                    checkPickUpsFetch()

                }


                // The discount falls back to 0.0 when the payment or its discount is absent.
                val discounted = payment?.discount?.discount_value ?: 0.0


                setUserPayment(true, isPersonal, discounted, typeViewModel, model)

            } else if ((meta.code == 200) && (response.body()?.ok == true)) {

                // Generic success for an internal provider. What follows depends on the
                // PayResponse data: a link, instructions or a code.
                cartReload.setValue(true)

                if (!isPersonal) {
                    socialReloadGroup.setValue(true)
                }

                if (!isTopUp) {
                    prevPayment = payment?.id
                    prevPaymentMethod = method
                    prevPaymentAccount = account
                }

                if (!isTopUp && !locationIsLeader) {
                    prevLocationID = idLocation
                    prevLocationTitle = locationTitle
                    prevLocationType = locationType
                    prevLocationIsPickUp = -1

                    checkPickUpsFetch()

                }

                // payLink is overwritten even when the link is null.
                val link = (response.body() as PayResponse?)?.data?.link
                payLink = link

                // isTopUp is checked first. A top-up is labelled "Top Up" whatever isPersonal is.
                val type = if (isTopUp) {
                    "Top Up"
                } else if (isPersonal) {
                    "Individual"
                } else {
                    "Group"
                }

                val bundle = Bundle().apply {
                    // value is the undiscounted total. Type_Second is included only when a method
                    // was given.
                    putString("currency", AppUtils.toCurrencyCode(currency))
                    putDouble("value", total)
                    putString("payment_type", payment?.name)
                    if (!method.isNullOrBlank()) {
                        putString("Type_Second", method)
                    }
                    putString("Type", type)
                }

                // Two analytics events are logged in order. Only the second passes true as its
                // third argument.
                AppUtils.logAnalyticsEvent("add_payment_info", bundle, false, null)

                val bundle3 = Bundle().apply { putInt("fb_success", 1) }
                AppUtils.logAnalyticsEvent("fb_mobile_add_payment_info", bundle3, true, null)

                if (isTopUp) {

                    // For a top-up, the order id from the body replaces idOrder, even with null,
                    // and success is reported with the link as received.
                    idOrder = (response.body() as PayResponse?)?.data?.idOrder
                    successPay(link, false, typeViewModel, model)
                } else {
                    val instrustions = (response.body() as PayResponse?)?.data?.instrustions

                    // With no instructions and no code, the result depends on what else the body
                    // holds. With a link, the step depends on whether an order id came back. With
                    // no link, the next check is whether a button was provided. Failing that, it
                    // checks whether an account was entered. Otherwise success is reported without
                    // a link.
                    if (instrustions.isNullOrEmpty()) {
                        val code = (response.body() as PayResponse?)?.data?.code

                        if (code.isNullOrBlank()) {
                            if (link.isNullOrBlank().not()) {

                                idOrder = (response.body() as PayResponse?)?.data?.idOrder

                                // A non-blank order id means the payment can open its link
                                // directly. Without one, ordersCheckPay receives the link together
                                // with the payment's discount, or 0.0.
                                if (idOrder.isNullOrBlank().not() == true) {
                                    successPay(link, false, typeViewModel, model)
                                } else {
                                    val discountedAmount = payment?.discount?.discount_value ?: 0.0
                                    ordersCheckPay(
                                        isPersonal,
                                        link,
                                        discountedAmount,
                                        false,
                                        typeViewModel,
                                        model
                                    )

                                }
                            } else if (btnNext != null) {
                                // No link but a button exists, so the form is re-enabled and the
                                // matching view continues the flow itself. An unknown
                                // typeViewModel only re-enables the button.
                                setLoadingPay(false, typeViewModel, model)

                                progressBar?.visibility = View.INVISIBLE
                                btnNext.alpha = 1f
                                btnNext.isEnabled = true

                                when (typeViewModel) {
                                    "TYPE_VIEW_MODEL_CART_SINGLE" -> (model as CartPresenter).getView<CartCheckoutFragment>()?.proceedToPay()
                                    "TYPE_VIEW_MODEL_CART_GROUP" -> (model as GroupCartPresenter).getView<CartGroupFragment>()?.handlePaymentResult()
                                    "TYPE_VIEW_MODEL_PAYMENT" -> (model as PaymentPresenter).getView<PaymentActivity>()?.markSuccess()
                                }

                            } else if (!account.isNullOrBlank()) {

                                // No link and no button, but an account was entered. That account
                                // is pushed into the three-slot suggestion history.
                                setLoadingPay(false, typeViewModel, model)

                                // Keep the last three distinct entries as suggestions, newest first.
                                if (payment?.name.equals("MPesa", ignoreCase = true)) {

                                    val previousOne = suggestPhone
                                    val previousTwo = suggestPhone2
                                    val previousThree = suggestPhone3

                                    suggestPhone = account

                                    // Worked example: with slots A, B, C and a new account D the
                                    // result is D, A, B; with new account A it stays A, B, C; with
                                    // new account B it becomes B, A, C.
                                    if (previousOne != null && previousOne != account) {

                                        suggestPhone2 = previousOne
                                        suggestPhone3 =
                                            if (previousTwo != null && previousTwo != account) previousTwo else if (previousThree != account) previousThree else null
                                    } else if (previousTwo != null && previousTwo != account) {

                                        // Reached when the first slot is empty or equals the new
                                        // account. For example, slots null, B, C with new account
                                        // D give D, B, C.
                                        suggestPhone2 = previousTwo
                                        suggestPhone3 =
                                            if (previousThree != null && previousThree != account) previousThree else null
                                    } else {
                                        suggestPhone2 = null
                                        suggestPhone3 = null

                                    }
                                } else {
                                    val previousOne = suggestAccount
                                    val previousTwo = suggestAccount2
                                    val previousThree = suggestAccount3

                                    suggestAccount = account

                                    // Same rotation as for MPesa, but kept in the separate
                                    // suggestAccount slots, so phone and account histories never
                                    // mix.
                                    if (previousOne != null && previousOne != account) {

                                        suggestAccount2 = previousOne
                                        suggestAccount3 =
                                            if (previousTwo != null && previousTwo != account) previousTwo else if (previousThree != account) previousThree else null
                                    } else if (previousTwo != null && previousTwo != account) {

                                        suggestAccount2 = previousTwo
                                        suggestAccount3 =
                                            if (previousThree != null && previousThree != account) previousThree else null
                                    } else {
                                        suggestAccount2 = null
                                        suggestAccount3 = null

                                    }
                                }
                                // successPayExternal runs only when idOrder is non-null.
                                // setAccountResult(true) runs in both cases.
                                idOrder?.let {
                                    successPayExternal(isPersonal, it, typeViewModel, model)
                                }
                                setAccountResult(true, typeViewModel, model)

                            } else {
                                successPay(null, false, typeViewModel, model)
                            }

                        } else {

                            // Reached with no instructions but a code present, so the list passed
                            // on is empty.
                            var payInstructions1 = ArrayList<String>()

                            instrustions?.let {

                                payInstructions1 = ArrayList<String>()
                                payInstructions1.addAll(instrustions)
                            }

                            val code1 = (response.body() as PayResponse?)?.data?.code

                            idOrder = (response.body() as PayResponse?)?.data?.idOrder

                            // Loading stops before the help view is shown. Nothing is shown when
                            // payment is null or the screen type is unmatched.
                            setLoadingPay(false, typeViewModel, model)

                            if (payment != null) {
                                when (typeViewModel) {
                                    "TYPE_VIEW_MODEL_CART_SINGLE" -> (model as CartPresenter).getView<CartCheckoutFragment>()
                                        ?.showPaymentHelp(payInstructions1, payment, code1)

                                    "TYPE_VIEW_MODEL_CART_GROUP" -> (model as GroupCartPresenter).getView<CartGroupFragment>()
                                        ?.showHowToPayDialog(payInstructions1, payment, code1)


                                    "TYPE_VIEW_MODEL_PAYMENT" -> (model as PaymentPresenter).getView<PaymentActivity>()
                                        ?.showPaymentInstructions(payInstructions1, payment, code1)

                                }
                            }
                        }
                    } else {
                        // Instructions are present, so a copy of them is shown together with the
                        // code. The view call depends on the screen type, just as in the code-only
                        // branch above.
                        var payInstructions1 = ArrayList<String>()

                        instrustions?.let {

                            payInstructions1 = ArrayList<String>()
                            payInstructions1.addAll(instrustions)
                        }

                        val code1 = (response.body() as PayResponse?)?.data?.code

                        idOrder = (response.body() as PayResponse?)?.data?.idOrder

                        setLoadingPay(false, typeViewModel, model)

                        if (payment != null) {
                            when (typeViewModel) {
                                "TYPE_VIEW_MODEL_CART_SINGLE" -> (model as CartPresenter).getView<CartCheckoutFragment>()
                                    ?.showPaymentHelp(payInstructions1, payment, code1)

                                "TYPE_VIEW_MODEL_CART_GROUP" -> (model as GroupCartPresenter).getView<CartGroupFragment>()
                                    ?.showHowToPayDialog(payInstructions1, payment, code1)


                                "TYPE_VIEW_MODEL_PAYMENT" -> (model as PaymentPresenter).getView<PaymentActivity>()
                                    ?.showPaymentInstructions(payInstructions1, payment, code1)

                            }
                        }
                    }
                }
            } else {

                // Same message extraction as the 400 branch. Here a blank or missing message falls
                // back to the HTTP response message.
                val error_string = try {
                    val obj = errorBody?.string()?.let { JSONObject(it) }
                    if (obj != null && obj.has("error")) {
                        val error = obj.getJSONObject("error")
                        if (error.has("message")) {
                            error.get("message").toString()
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                val hasError = error_string.isNullOrBlank().not()

                // Unlike the 400 branch, this failure passes false and includes the method that
                // was attempted.
                setFailurePay(
                    false,
                    if(hasError) error_string else response.message(),
                    null,
                    method,
                    progressBar,
                    btnNext,
                    typeViewModel,
                    model
                )
            }



            // Logged at debug level for every non-null response, after whichever branch ran.
            val logString = "$response ||| ${response.body()} ||| ${response.errorBody()} ||| ${response.raw()}"
            Timber.log(Log.DEBUG, "LogAppZalriVex : $logString")
        }
    } catch (e: java.lang.Exception) {
        // Any exception, including a failed request or a mismatched model cast, marks the flow as
        // not paying. The exception itself is passed to setFailurePay with the attempted method.
        isNotPaying = true
        setFailurePay(false, null, e, method, progressBar, btnNext, typeViewModel, model)

    }
}

package com.zalrivex.social.data

import android.util.Log
import androidx.databinding.e_2
import androidx.lifecycle.L_2
import com.zalrivex.social.views.main.ui.cartGroup.CartGroupViewModel
import com.zalrivex.social.views.main.ui.cartSingle.CartSingleViewModel
import com.zalrivex.social.views.payLink.ui.PayLinkViewModel
import com.zalrivex.social.views.payment.ui.PaymentViewModel
import coroutines.CoroutineDispatchers
import coroutines.CoroutineLauncher
import coroutines.ScopeFactory
import logging.AppLogger as LogWriter
import app.ui.base.BaseViewModel

class AppDataManager : DataManager {

    private lateinit var isConnect: e_2
    private var isFirstTimeOrder = false
    private var isFirstTimeChecked = false

    private fun checkPaidPersonal(
        isPaid: Boolean,
        idOrder: String,
        discount: String,
        typeViewModel: String,
        model: Any?
    ) {
        // An unknown typeViewModel gives null, so nothing is launched and checkResult is never
        // called. A model that does not match its type string throws ClassCastException here,
        // before the try block.
        val viewModel: BaseViewModel? = when (typeViewModel) {
            "TYPE_VIEW_MODEL_CART_SINGLE" -> model as CartSingleViewModel
            "TYPE_VIEW_MODEL_CART_GROUP" -> model as CartGroupViewModel
            "TYPE_VIEW_MODEL_PAYMENT" -> model as PaymentViewModel
            "TYPE_VIEW_MODEL_PAY_LINK" -> model as PayLinkViewModel
            else -> null
        }
        when (viewModel) {
            null -> Unit
            else -> CoroutineLauncher.launch(L_2.g(viewModel)) {
                try {
                    // A null response skips checkResult entirely. Every other path reports exactly
                    // once.
                    fetchOrderPersonal(idOrder)?.let {
                        val resMeta = it.meta
                        val resBody = it.body
                        val resBase = resBody
                        // Only a 200 with an ok body counts as success. An ok body with null data
                        // reports nothing.
                        if (resMeta.code == 200 && resBase != null && resBase.ok) {
                            resBase.data?.let { item ->
                                checkResult(
                                    isPaid, true, item, null,
                                    idOrder, discount, typeViewModel, model
                                )
                            }
                        } else
                            checkResult(
                                isPaid, true, null, null,
                                idOrder, discount, typeViewModel, model
                            )
                        val resMessage = it.responseBody
                        LogWriter.write(
                            Log.DEBUG,
                            "LogAppZalriVex : $it ||| $resBody ||| $resMessage ||| $resMeta"
                        )
                    }
                } catch (e: Exception) {
                    LogWriter.write(
                        Log.ERROR,
                        "LogAppZalriVex : ${
                            androidx.appcompat.view.menu.e_2.k(
                                e, "  |  ", e.localizedMessage
                            )
                        }"
                    )

                    // Failures still report, with a null item, so the caller always gets a result
                    // when the request throws.
                    checkResult(
                        isPaid, true, null, null,
                        idOrder, discount, typeViewModel, model
                    )
                }
            }
        }
    }

    private fun checkPickUpSaved() {
        CoroutineLauncher.launch(ScopeFactory.create(CoroutineDispatchers.io)) {
            try {
                fetchLocationsPickUps()?.let {
                    val resMeta = it.meta
                    val resBody = it.body
                    // Only a 200 with an ok body updates prevLocationIsPickUp. Any other outcome
                    // leaves it at -1, so the next checkPickUpsFetch retries.
                    if (resMeta.code == 200) {
                        val resBase = resBody
                        if (resBase != null && resBase.ok)
                            // Set to 1 if the saved location's id appears in the pick-up list,
                            // otherwise 0.
                            prevLocationIsPickUp =
                                if (resBase.data?.find { result -> result.id == prevLocationID } != null) 1 else 0
                    }
                    val resMessage = it.responseBody
                    LogWriter.write(
                        Log.DEBUG,
                        "LogAppZalriVex : $it ||| $resBody ||| $resMessage ||| $resMeta"
                    )
                }
            } catch (e: Exception) {
                LogWriter.write(
                    Log.ERROR,
                    "LogAppZalriVex : ${
                        androidx.appcompat.view.menu.e_2.k(
                            e, "  |  ", e.localizedMessage
                        )
                    }"
                )
            }
        }
    }

    internal fun checkPickUpsFetch() {
        // Fetches only while the result is still -1 and a non-blank location id exists, so a
        // settled 0 or 1 is not refetched.
        if (isConnect.b && !prevLocationID?.trim().isNullOrEmpty() && prevLocationIsPickUp == -1)
            checkPickUpSaved()
    }

    private fun checkReceivedOrders(filter: String?) {
        CoroutineLauncher.launch(ScopeFactory.create(CoroutineDispatchers.io)) {
            try {
                fetchOrdersReceive(
                    null, filter, 1, if (filter != null) 6 else 1
                )?.let {
                    val resMeta = it.meta
                    val resBody = it.body
                    when (resMeta.code) {
                        200 -> {
                            val resBase = resBody
                            if (resBase != null && resBase.ok) when (filter) {
                                null -> {
                                    // Null or empty data marks a first-time order.
                                    // isFirstTimeChecked is set only on this path.
                                    isFirstTimeOrder = resBase.data.isNullOrEmpty()
                                    if (!isFirstTimeOrder)
                                        checkDeliveredOrders(null)
                                    else isFirstTimeChecked = true
                                }
                                else -> {
                                    // isMinGroupOrders is only ever set to true here. Once it is
                                    // true, delivered orders are no longer checked.
                                    if ((resBase.data?.size ?: 0) >= 5) isMinGroupOrders = true
                                    if (!isMinGroupOrders) checkDeliveredOrders(filter)
                                }
                            }
                        }
                        else -> Unit
                    }
                }
            } catch (e: Exception) {
                LogWriter.write(
                    Log.ERROR,
                    "LogAppZalriVex : ${
                        androidx.appcompat.view.menu.e_2.k(
                            e, "  |  ", e.localizedMessage
                        )
                    }"
                )
            }
        }
    }
}

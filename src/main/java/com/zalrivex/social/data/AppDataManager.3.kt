package com.zalrivex.social.data

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import app.ui.base.BaseFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationLatLng
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.order.OrderGroup
import com.zalrivex.social.views.addressMap.AddressMapActivity
import app.cart.group.CartGroupFragment
import com.zalrivex.social.views.main.ui.cartGroup.CartGroupView
import com.zalrivex.social.views.main.ui.cartGroup.CartGroupViewModel
import app.cart.CartCheckoutFragment
import com.zalrivex.social.views.main.ui.cartSingle.CartSingleView
import com.zalrivex.social.views.main.ui.cartSingle.CartSingleViewModel
import com.zalrivex.social.views.payLink.PayLinkActivity
import com.zalrivex.social.views.payLink.ui.PayLinkView
import com.zalrivex.social.views.payLink.ui.PayLinkViewModel
import com.zalrivex.social.views.payment.PaymentActivity
import com.zalrivex.social.views.payment.ui.PaymentView
import com.zalrivex.social.views.payment.ui.PaymentViewModel
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.firebase.analytics.FirebaseAnalytics
import app.location.AddressCallback
import timber.log.Timber
import app.util3.AppUtils
import java.util.Calendar

class AppDataManager : DataManager {

    private var isFirstTimeOrder: Boolean = false

    private fun checkResult(bVerifyOnly: Boolean, isTypeIndividual: Boolean, orderCurrent: Order?, orderGroupCurrent: OrderGroup?, transactionId: String?, discount: String?, viewModelType: String, mViewModel: Any?) {
        // The "0.0" default is only passed to the follow-up calls. The analytics bundle gets the
        // raw discount, which may be null.
        val discountNew = discount ?: "0.0"

        // The purchase is logged when either order reports COMPLETED, or when bVerifyOnly is set,
        // whatever the status. Any other case goes to the per-screen follow-up below.
        if (orderCurrent?.statusCurrent == "COMPLETED" || orderGroupCurrent?.statusCurrent == "COMPLETED" || bVerifyOnly) {
            if (isFirstTimeOrder)
                AppUtils.logFacebookEvent("unique_first_purchaser_report")
            val params = Bundle().apply {
                putString("Type", if (isTypeIndividual) "Individual" else "Group")
                putString("transaction_id", transactionId)
                val currencyCode = getCurrentCurrency()
                // "Birr" in any case is sent as ETB. Any other currency text passes through
                // unchanged.
                putString("currency", if (currencyCode.equals("Birr", ignoreCase = true)) "ETB" else currencyCode)
                putString("discount", discount)
                putString("User_ID", getCurrentUserId())
            }

            val valueTotal: Double
            val array: Array<Bundle>
            val estimateItemPrice: String

            if (isTypeIndividual) {
                // A missing total is reported to logPurchase as 1.0.
                valueTotal = orderCurrent?.total?.toDouble() ?: 1.0
                params.putString("Type_Second", orderCurrent?.paymentMethod)

                val products: MutableList<Bundle> = mutableListOf()

                var categoryId: String? = null
                // Starts at 0 and is raised before use, so items are numbered from 1, as in the
                // group branch.
                var indexLog: Long = 0

                // A null or empty product list leaves ITEMS empty, and logPurchase gets a count of
                // 0.
                orderCurrent?.products?.takeIf { it.isNotEmpty() }?.forEach { product ->
                    indexLog += 1
                    val item_price = product.priceOriginal ?: 0.0
                    categoryId = product.idCategory

                    val productBundle = Bundle().apply {
                        putLong(FirebaseAnalytics.Param.INDEX, indexLog)
                        putString(FirebaseAnalytics.Param.ITEM_ID, product.id)
                        putString(FirebaseAnalytics.Param.ITEM_NAME, product.name)
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.idCategory)
                        putString(FirebaseAnalytics.Param.ITEM_BRAND, product.idSeller)
                        putDouble(FirebaseAnalytics.Param.PRICE, item_price)
                    }

                    products.add(productBundle)
                }

                // set array products
                array = products.toTypedArray()
                params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, array)

                // categoryId keeps the last product's category. With products in categories A then
                // B, this gives "Individual  : B". A null or blank category gives "Individual  "
                // only.
                estimateItemPrice = "Individual  " + (if (!categoryId?.trim().isNullOrEmpty()) ": $categoryId" else "")

            } else {
                valueTotal = orderGroupCurrent?.total?.toDouble() ?: 1.0
                val item_price = orderGroupCurrent?.product?.priceGroup
                // A missing quantity counts as 1.
                val item_quantity = orderGroupCurrent?.product?.quantity?.toDouble() ?: 1.00
                
                val item = Bundle().apply {
                    putLong(FirebaseAnalytics.Param.INDEX, 1)
                    putString(FirebaseAnalytics.Param.ITEM_ID, orderGroupCurrent?.product?.id)
                    putString(FirebaseAnalytics.Param.ITEM_NAME, orderGroupCurrent?.product?.name)
                    putString(FirebaseAnalytics.Param.ITEM_CATEGORY, orderGroupCurrent?.product?.idCategory)
                    putString(FirebaseAnalytics.Param.ITEM_BRAND, orderGroupCurrent?.product?.idSeller)
                    putDouble(FirebaseAnalytics.Param.PRICE, item_price ?: 0.00)
                    putDouble(FirebaseAnalytics.Param.QUANTITY, item_quantity)
                }

                array = arrayOf(item)
                params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, array)

                // Only the group branch puts VALUE in the bundle. The individual total reaches
                // logPurchase alone.
                params.putDouble(FirebaseAnalytics.Param.VALUE, orderGroupCurrent?.total ?: 0.00)
                params.putString("Type_Second", orderGroupCurrent?.paymentMethod)

                estimateItemPrice = "Group " + (if (!orderGroupCurrent?.product?.idCategory?.trim().isNullOrEmpty()) ": " + orderGroupCurrent?.product?.idCategory else "")
            }

            // The same bundle is sent under both event names.
            AppUtils.logAnalyticsEvent(FirebaseAnalytics.Event.PURCHASE, params, false, null)
            AppUtils.logAnalyticsEvent("purchase_Custom", params, true, null)

            AppUtils.logPurchase(transactionId.toString(), estimateItemPrice, array.size, valueTotal, AppUtils.toCurrencyCode(getCurrentCurrency()), isFirstTimeOrder.toString())

            analyticsGroupLeaderPurchase(discount, orderGroupCurrent)

            successPay(null, true, viewModelType, mViewModel)

        } else {
            // Each branch casts mViewModel and its view to the classes named by viewModelType, so
            // the two must match. A mismatch throws and lands in the catch below. An unmatched
            // type does nothing.
            try {
                when (viewModelType) {
                    "TYPE_VIEW_MODEL_PAY_LINK" -> {
                        (mViewModel as PayLinkViewModel).getViewRef<PayLinkView>()?.let {
                            (it as PayLinkActivity).cancelTimer()
                            it.startTimer()
                        }
                    }
                    "TYPE_VIEW_MODEL_CART_GROUP" -> {
                        (mViewModel as CartGroupViewModel).getViewRef<CartGroupView>()?.let { (it as CartGroupFragment).openPayLinkDelayed(transactionId, discountNew) }
                    }
                    "TYPE_VIEW_MODEL_PAYMENT" -> {
                        (mViewModel as PaymentViewModel).getViewRef<PaymentView>()?.let { (it as PaymentActivity).showDelayedDialog(transactionId, discountNew) }
                    }
                    "TYPE_VIEW_MODEL_CART_SINGLE" -> {
                        (mViewModel as CartSingleViewModel).getViewRef<CartSingleView>()?.let { (it as CartCheckoutFragment).delayPayLinkOpen(transactionId, discountNew) }
                    }
                }
            } catch (ex: Exception) {
                when (viewModelType) {
                    "TYPE_VIEW_MODEL_PAYMENT" -> { (mViewModel as CartGroupViewModel).getViewRef<CartGroupView>()?.let { (it as BaseFragment).showToast(R.string.msg_call_verify) } }
                    "TYPE_VIEW_MODEL_CART_GROUP" -> { (mViewModel as CartGroupViewModel).getViewRef<CartGroupView>()?.let { (it as BaseFragment).showToast(R.string.msg_call_verify) } }
                    "TYPE_VIEW_MODEL_CART_SINGLE" -> { (mViewModel as CartGroupViewModel).getViewRef<CartGroupView>()?.let { (it as BaseFragment).showToast(R.string.msg_call_verify) } }
                }
                Timber.log(Log.ERROR, "LogAppZalriVex : " + ex.stackTraceToString())
            }
        }
    }

    private fun getAddressCurrent(activity: Activity) {
        // Both fine and coarse permission are required. Otherwise this returns without resolving
        // any address.
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                ==  PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                ==  PackageManager.PERMISSION_GRANTED)
            ) {

            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // API 28+ reports one location switch. Older versions count location as on if either
            // the network or the GPS provider is enabled.
            val isGPSEnabled =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) locationManager.isLocationEnabled
                else locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

            if (isGPSEnabled) {
                LocationServices.getFusedLocationProviderClient(activity).getCurrentLocation(
                    com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY,
                    CancellationTokenSource().token,
                ).addOnSuccessListener { location ->
                    if (location != null) {
                        // A null fix is dropped silently. toMap is false, so the result becomes
                        // the current location.
                        getAddressLatLng(activity, LatLng(location.latitude, location.longitude), false, null)
                    }
                }.addOnFailureListener { ex: Exception ->
                    Timber.log(Log.ERROR, "LogAppZalriVex : " + ex.stackTraceToString())
                }
            }
        }
    }

    // Cuts the address line at the first comma
    private fun getStreetName(addressLine: String): String {
        return try {
            val index = addressLine.indexOf(",")
            // "Main St, City" gives "Main St". A comma at index 0 or no comma returns the whole
            // line.
            if (index > 0) addressLine.substring(0, index) else addressLine
        } catch (ex: Exception) {
            ex.printStackTrace()
            addressLine
        }
    }

    private fun onAddressesResult(addresses: List<Address>?, latLng: LatLng, toMap: Boolean, callback: AddressCallback?) {
        try {
            val locationValue = LocationValue()
            // The id is the current time as Date.toString text.
            locationValue.id = Calendar.getInstance().time.toString()
            // Stays "Unknown" when addresses is null or no address has a non-empty first line.
            locationValue.name = "Unknown"

            if (addresses != null) {
                var streetName: String? = null
                for (address in addresses) {
                    if (address.getAddressLine(0) != null && address.getAddressLine(0).isNotEmpty()) {
                        try {
                            streetName = getStreetName(address.getAddressLine(0))
                        } catch (ex: Exception) {
                            Timber.log(Log.ERROR, "LogAppZalriVex : " + "Error: " + ex.message + " === " + ex.stackTraceToString())
                            streetName = null
                        }

                        // The name is the part of the address line before the first comma
                        try {
                            val addressLine = address.getAddressLine(0)!!
                            if (addressLine.contains(",")) {
                                // "Main St, City" gives "Main St". Unlike getStreetName, the
                                // result is trimmed, so " , City" gives an empty name.
                                locationValue.name = addressLine.split(",").first().trim()
                            } else {
                                locationValue.name = addressLine
                            }
                        } catch (ex: Exception) {
                            Timber.log(Log.ERROR, "LogAppZalriVex : " + "Error: " + ex.message + " === " + ex.stackTraceToString())
                        }

                        // A blank first segment falls back to the second address line, which may
                        // be null.
                        if (locationValue.name?.trim()?.isEmpty() == true) {
                            try {
                                locationValue.name = address.getAddressLine(1)
                            } catch (ex: Exception) {
                                Timber.log(Log.ERROR, "LogAppZalriVex : " + "Error: " + ex.message + " === " + ex.stackTraceToString())
                            }
                        }
                    }

                    // Stop at the first address with a usable street name
                    if (streetName != null && streetName != "Unnamed Road" && !streetName.contains("+")) {
                        break
                    }
                }
            }

            locationValue.location = LocationLatLng(latLng.latitude, latLng.longitude)
            locationValue.typeDelivery = "LAST_MILE"
            // In map mode the value goes only to the callback, which must be an
            // AddressMapActivity, and the current location is left unchanged.
            if (toMap) {
                if (callback != null) {
                    (callback as AddressMapActivity).onAddressResolved(locationValue)
                }
                return
            }
            setCurrentLocation(locationValue)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}

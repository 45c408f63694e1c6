package compat

import android.content.Intent
import android.location.Geocoder
import androidx.annotation.RequiresApi
import androidx.core.content.IntentCompat
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import com.zalrivex.social.data.remote.model.walletHistory.Transaction

// The screens' Serializable extras, read with their class as Android 13 and later ask
// (getSerializableExtra(key, Class)). A missing extra, or one of another class, reads as null.
// Also the asynchronous address lookup the data layer uses from Android 13 on.
object IntentExtras {
    @JvmStatic
    fun getProductExtra(intent: Intent): Product? =
        IntentCompat.getSerializableExtra(intent, "INTENT_PRODUCT", Product::class.java)

    @JvmStatic
    fun getProduct(intent: Intent): Product? = getProductExtra(intent)

    @JvmStatic
    fun getGroupExtra(intent: Intent): Group? =
        IntentCompat.getSerializableExtra(intent, "INTENT_GROUP", Group::class.java)

    @JvmStatic
    fun getOrderExtra(intent: Intent): Order? =
        IntentCompat.getSerializableExtra(intent, "INTENT_ORDER", Order::class.java)

    @JvmStatic
    fun getOrder(intent: Intent): Order? = getOrderExtra(intent)

    @JvmStatic
    fun getTransactionExtra(intent: Intent): Transaction? =
        IntentCompat.getSerializableExtra(intent, "INTENT_TRANSACTION", Transaction::class.java)

    @JvmStatic
    fun getGameProduct(intent: Intent): TorleLiaProduct? =
        IntentCompat.getSerializableExtra(intent, "INTENT_GAME_PRODUCT", TorleLiaProduct::class.java)

    @JvmStatic
    fun read(intent: Intent): LocationValue? =
        IntentCompat.getSerializableExtra(intent, "INTENT_LOCATION", LocationValue::class.java)

    // The addresses at a point, handed to the listener when the lookup ends (Android 13 and
    // later); at most 15, as the synchronous lookup of older versions asks.
    @JvmStatic
    @RequiresApi(33)
    fun getFromLocation(geocoder: Geocoder, latitude: Double, longitude: Double, listener: Geocoder.GeocodeListener) =
        geocoder.getFromLocation(latitude, longitude, 15, listener)
}

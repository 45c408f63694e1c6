package app.util3

import android.os.Bundle
import appcontext.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics

// Logs an analytics event with its parameters. The Facebook-style events (isPriceFB) carry the
// price as the event's value when there is one.
fun logAnalyticsEvent(eventName: String, params: Bundle?, isPriceFB: Boolean, price: Double?) {
    val bundle = Bundle(params ?: Bundle())
    if (isPriceFB && price != null) bundle.putDouble(FirebaseAnalytics.Param.VALUE, price)
    FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent(eventName, bundle)
}

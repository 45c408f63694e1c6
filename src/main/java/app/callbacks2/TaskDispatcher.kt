package app.callbacks2

import android.view.View
import app.adapters.ActionHandler
import app.adapters.ResultHandler
import app.cart.group.CallbackHandler
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.zalrivex.social.views.orderDetails.OrderDetailsActivity
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import app.social.groupmap.GroupMapPresenter
import logging.AppLogger
import app.productshare.ProductShareCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util3.AppHolder

// One callback object for many interfaces; kind selects the target type and the body to run.
class TaskDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    GoogleMap.OnCameraIdleListener,
    SwipeRefreshLayout.OnRefreshListener,
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?> {

    override fun onRefresh() {
        // Kind 2 targets OrderDetailsActivity; every other kind is cast to OrderPackagesActivity.
        when (kind) {
            2 -> {
                (target as OrderDetailsActivity).loadOrder()
            }
            else -> {
                (target as OrderPackagesActivity).loadOrder()
            }
        }
    }

    override fun onCameraIdle() {
        val self = target as SocialFragment
        // oldZoom ends up holding the map's current zoom. It keeps the stored zoom only when the
        // map or its camera position is null, so zoomChanged is false then.
        var oldZoom = self.zoom
        val map = self.googleMap
        if (map != null) {
            val pos = map.cameraPosition
            if (pos != null) oldZoom = pos.zoom
        }
        // Captured before lastLatLng is overwritten below, so movementChanged compares the
        // previous target with the new one.
        val oldLatLng = self.lastLatLng
        val oldLatitude = oldLatLng?.latitude
        val oldLongitude = oldLatLng?.longitude
        val zoomChanged = self.zoom != oldZoom
        self.zoom = oldZoom

        val map2 = self.googleMap
        if (map2 != null) {
            val pos = map2.cameraPosition
            if (pos != null) {
                val target = pos.target
                if (target != null) self.lastLatLng = target
            }
        }

        val movementChanged = self.lastLatLng?.latitude != oldLatitude || self.lastLatLng?.longitude != oldLongitude

        // A zoom change takes priority over a pan. The pan branch reloads only when zoom is
        // unchanged, guardActive is set, the map is ready, and no drag, request or load is in
        // progress.
        if (zoomChanged && !(self.binding?.successAnimation?.visibility == View.VISIBLE) && !self.cameraMoving) {
            val presenter = self.presenter as GroupMapPresenter?
            if (presenter?.socialGroups != null) {
                val data = presenter.socialGroups
                data!!
                // Zoom is pushed only when groups exist; guardActive is cleared here and its
                // previous value is passed along.
                if (data.size > 0) {
                    val changed = self.guardActive
                    self.guardActive = false
                    (self.presenter as GroupMapPresenter?)?.regroupByDistance(oldZoom, changed)
                }
            }
        } else if (movementChanged && !zoomChanged && self.guardActive && (self.googleMap != null) && !self.cameraMoving && !self.executeSync && !(self.binding?.successAnimation?.visibility == View.VISIBLE)) {
            // Cleared before reloading so a later idle event doesn't repeat the same reload.
            self.guardActive = false
            val presenter = self.presenter as GroupMapPresenter?
            presenter?.loadGroups(self.dataCount, true)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        if (!task.isSuccessful) {
            AppLogger.instance.log(6, "LogAppShop : " + "Fetching FCM registration token failed", *arrayOf<Any?>(task.exception))
            return
        }

        val token = task.result as String?
        val holder = target as AppHolder
        holder.application.getComponent().dataManager.setFirebaseMessagingToken(token)
        val dm2: DataManager = holder.application.getComponent().dataManager
        // A successful task must yield a non-null token, or !! throws after the token was already
        // stored above.
        dm2.setDevice(token!!)
        AppLogger.instance.log(3, "LogAppShop : " + "Firebase Token received", *arrayOf<Any?>())

        // Reached only after a successful task, so a failed fetch never subscribes.
        FirebaseMessaging.getInstance().subscribeToTopic("General Notifications")
    }

    override fun onSuccess(result: Any?) {
        // Kinds 9 and 10 run the same callback; 11 and unmatched kinds both expect a ResultHandler.
        when (kind) {
            9 -> {
                (target as ProductShareCallback).invoke(result)
            }
            10 -> {
                (target as ProductShareCallback).invoke(result)
            }
            11 ->
                (target as ResultHandler).invoke(result)
            12 ->
                (target as CallbackHandler).invoke(result)
            13 ->
                (target as ActionHandler).invoke(result)
            else ->
                (target as ResultHandler).invoke(result)
        }
    }
}

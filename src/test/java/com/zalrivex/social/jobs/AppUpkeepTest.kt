/*
 * Checks the work MainActivity does at start: the version check against versions the server
 * publishes, the app review request, and the driver-rating dialog. start signs in, turns off the
 * home guide, brings the network up and builds MainActivity, and settle then lets its start work
 * finish. dialogWith tells the dialogs apart by a view each one holds: CvNo for the update dialog
 * and llMuyBueno for the rating dialog. deliveredOrder uses raw HTTP and server switches to reach
 * a delivered order without going through the UI.
 */
package com.zalrivex.social.jobs

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.views.main.MainActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * From MainActivity: the start sync's server config and the update dialogs, the app review
 * over Play's review manager, the delivery-driver rating.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpkeepTest : JobTest() {

    /** Play's own fake review manager, noting the flows it launched. */
    class Reviews(activity: Activity) : FakeReviewManager(activity) {
        /**
         * Counts each review flow launched while keeping the result of Play's fake.
         */
        var launched = 0
        override fun launchReviewFlow(activity: Activity, info: ReviewInfo) = super.launchReviewFlow(activity, info).also { launched++ }
    }

    private fun start(): MainActivity {
        signIn()
        dataManager.setShowGuideHome(false)
        networkUp()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Returns the latest shown dialog that is still showing and holds the given view id, or null
     * if none does.
     */
    private fun dialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** The user buys p-1 (cash on delivery); the payment is confirmed and the courier delivers it. */
    private fun deliveredOrder(): String {
        val http = OkHttpClient()
        fun post(path: String, body: String): JsonObject {
            // Each request carries the app's stored access token, so it acts as the signed-in
            // user; paths are relative to server.url().
            val req = Request.Builder().url(server.url() + path).header("Authorization", "Bearer " + dataManager.accessToken)
                .post(body.toRequestBody("application/json".toMediaType())).build()
            http.newCall(req).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
        }
        post("v1/carts", """{"product_id":"p-1","quantity":1}""")
        val id = post("v2/orders/personal", """{"payment_method_id":"pm-cod","location_id":"pk-1"}""")
            .getAsJsonObject("data").get("order_id").asString
        // The order is marked paid and then delivered, which leaves it waiting for a driver
        // rating, as the test checks with fetchRatingDriver.
        server.markPaid(id)
        server.markDelivered(id)
        return id
    }

    @Test
    fun supportedVersionAboveTheAppsForcesTheUpdateDialog() {
        // 227 is above the app's own version (226, as the equal-version test shows), so the update
        // is forced.
        server.publishVersions(227, 227)
        start()
        settle(4000)
        val dialog = dialogWith(R.id.CvNo)
        assertNotNull(dialog)
        // forced: no dismiss button
        assertEquals(View.GONE, dialog!!.findViewById<View>(R.id.CvYes).visibility)
        // Publishes 226 again after the check so later starts on this server see no forced update.
        server.publishVersions(226, 226)
    }

    @Test
    fun supportedVersionEqualToTheAppsShowsNone() {
        server.publishVersions(226, 226)
        start()
        settle(4000)
        assertEquals(226, dataManager.versionSupported)
        assertNull(dialogWith(R.id.CvNo))
    }

    @Test
    fun noPendingDriverRatingRequestsTheAppReview() {
        val activity = start()
        settle(4000)
        // Play's review manager comes from a static factory: Play's own fake takes its place, and
        // the home screen's ready call runs the driver-rating check again.
        val reviews = Reviews(activity)
        activity.reviewManager = reviews
        // The rate-app flag arms the review request; afterwards it must be false, so the review is
        // asked for only once.
        dataManager.setRateApp(true)
        activity.navigateAfterSplash()
        settle()
        // No delivered order is waiting for a rating, so no rating dialog appears and the review
        // flow launches exactly once.
        assertNull(dialogWith(R.id.llMuyBueno))
        assertEquals(1, reviews.launched)
        assertFalse(dataManager.isRateApp()!!)
    }

    @Test
    fun pendingDriverRatingShowsItsDialogAndTheRatingReachesTheServer() {
        signIn()
        val order = deliveredOrder()
        assertEquals(order, runBlocking { (dataManager as ApiHelper).fetchRatingDriver()!!.body()!!.data!!.id })
        start()
        settle(4000)
        val dialog = dialogWith(R.id.llMuyBueno)
        assertNotNull(dialog)
        // A rating is chosen and the dialog is then closed with tvCancel; the server afterwards
        // reports no pending rating.
        tap(dialog!!.findViewById<View>(R.id.llMuyBueno))
        tap(dialog.findViewById<View>(R.id.tvCancel))
        settle()
        assertFalse(dialog.isShowing)
        assertNull(runBlocking { (dataManager as ApiHelper).fetchRatingDriver()!!.body()!!.data })
    }
}

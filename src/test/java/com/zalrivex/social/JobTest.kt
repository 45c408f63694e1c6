package com.zalrivex.social

import android.app.Activity
import android.content.Intent
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util3.AppUtils
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.login.LoginRequest
import com.zalrivex.stub.server.StubServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * Base of the tests that run the app's jobs: each test class gets its own stand-in server, which
 * the app is pointed at before Robolectric creates App; settle() runs the main looper while the
 * app's requests come back.
 */
abstract class JobTest {

    companion object {
        lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun serve() { server = StubServer(); server.start(); server.pointApp() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()

        /**
         * Runs the main looper for [millis], or until [done], so that background requests and their
         * results land; Robolectric's clock moves on with it, as a phone's does (timers tick).
         */
        fun settle(millis: Long = 2000, done: () -> Boolean = { false }) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end && !done()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Robolectric's clock runs [millis] on (timers and delayed posts fire), then the looper settles. */
        fun later(millis: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); settle() }

        /** Taps [view] as a person does: it must be shown and have a size. */
        fun tap(view: View) {
            assertTrue("not shown with a size: $view", view.isShown && view.width > 0 && view.height > 0)
            view.performClick()
        }

        /** Sends a call to the stand-in server as another customer's phone would; returns the reply's data. */
        fun call(method: String, path: String, body: String?, token: String? = null): JsonObject? {
            val c = URL(server.url() + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            c.setRequestProperty("Content-Type", "application/json")
            c.setRequestProperty("Version", "v2")
            c.setRequestProperty("x-phone-verification-method", "SMS")
            if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
            if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
            val text = (if (c.responseCode < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText()
            assertTrue("$method $path: ${c.responseCode} $text", c.responseCode < 400)
            if (text.isNullOrBlank()) return null
            return JsonParser.parseString(text).asJsonObject.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
        }

        /** Another customer signs up and signs in; returns the token. */
        fun customer(phone: String): String {
            call("POST", "v1/users/phone-verifications", """{"phone":"$phone"}""")
            call("PUT", "v1/users/phone-verifications", """{"phone":"$phone","otp":"${server.otpFor(phone)}"}""")
            call("POST", "v1/users", """{"phone":"$phone","password":"pw$phone","name":"Friend$phone"}""")
            return call("POST", "v1/users/login", """{"phone":"$phone","password":"pw$phone"}""")!!.get("token").asString
        }

        /** [token]'s customer starts a group on the group deal; returns the group's id. */
        fun startGroup(token: String, dealId: String) =
            call("POST", "v1/groups", """{"group_deals_id":"$dealId","quantity":1}""", token)!!.get("group_id").asString

        /** The device reports its network, as the system does to the app's registered network callbacks. */
        fun networkUp() {
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        }

        /** The system tells [activity]'s window that it is shown, as a phone does (Robolectric's window session leaves every window app-invisible, so drawables such as Lottie's never play). */
        fun windowShown(activity: Activity) {
            val root = activity.window.decorView.viewRootImpl!!
            root.javaClass.getDeclaredMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        }

        /** The text that [activity] last put into the share sheet (a chooser around ACTION_SEND). */
        fun sharedText(activity: Activity): String =
            shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!

        /** The deep link that the stand-in's short-link service resolves [shortLink] to, as an opening app gets it. */
        fun deepLink(shortLink: String): Uri {
            val answer = URL(server.url() + "links/v1/shortLinks?shortLink=" + URLEncoder.encode(shortLink, "UTF-8")).readText()
            return Uri.parse(Uri.parse(JsonParser.parseString(answer).asJsonObject.get("longDynamicLink").asString).getQueryParameter("link"))
        }

        /** The phone opens [link] (ACTION_VIEW from a browser or chat): the app's screen whose intent filter takes it starts. */
        fun openLink(link: String): Activity {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            val screen = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
            intent.setClassName(screen.packageName, screen.name)
            @Suppress("UNCHECKED_CAST")
            return Robolectric.buildActivity(Class.forName(screen.name) as Class<Activity>, intent).setup().get()
        }

        /** The texts of the visible text views under [view], in layout order. */
        fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
            if (view.visibility != View.VISIBLE) return out
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
            return out
        }

        /** The app's start with location permission granted and the device at [lat], [lng]. */
        fun startLocated(lat: Double, lng: Double): MainActivity {
            shadowOf(App.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val locations = shadowOf(controller.get().getSystemService(LocationManager::class.java))
            locations.setLocationEnabled(true)
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
            return controller.setup().get().also { settle() }
        }
    }

    val dataManager: DataManager get() = App.instance.appComponent.getDataManager()

    /**
     * Signs in a seeded user the way LoginJob does (token, password, logged-in flag), walkthrough
     * done, the first start's link lookup and the home guide behind them, as for a user who has opened the app before.
     */
    fun signIn(phone: String = "911000001", password: String = "secret1") = runBlocking {
        val token = (dataManager as ApiHelper).postLogin(LoginRequest(null, password, phone, "ET"))!!.body()!!.data!!.token
        dataManager.setAccessToken(token)
        dataManager.setCurrentUserPassword(password)
        dataManager.setLoggedIn(true)
        dataManager.setFirstAppOpen(false)
        dataManager.setFistDynamic(false)
        dataManager.setShowGuideHome(false)
    }

    /** Signs in, then stores the user's profile as the app does after a sign-in. */
    fun signInWithProfile(phone: String = "911000001", password: String = "secret1") {
        signIn(phone, password)
        runBlocking { AppUtils.storeUserSession(true, dataManager.fetchUserLogin()!!.body()!!.data, dataManager) }
    }

    /**
     * From the app's start, taps the account tab's game row that shows [name] (the operator's
     * benchmark setting on, so both games are listed); returns the intent the row sent.
     */
    fun openGameFromAccountTab(name: String): android.content.Intent {
        dataManager.setBenchmark(true)
        val main = org.robolectric.Robolectric.buildActivity(com.zalrivex.social.views.main.MainActivity::class.java).setup().get()
        settle(3000)
        tap(main.findViewById(R.id.nav_profile))
        settle(4000)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<com.zalrivex.social.views.main.ui.account.AccountFragment>().single()
        val list = tab.binding5!!.bottomList
        val at = (0 until list.adapter!!.itemCount).first { (tab.gameAdapter.items[it] as com.zalrivex.social.data.remote.model.game.Game).name == name }
        list.scrollToPosition(at)
        settle(200)
        val row = list.findViewHolderForAdapterPosition(at)!!.itemView
        assertTrue(texts(row).toString(), texts(row).contains(name))
        tap(row)
        return shadowOf(main).nextStartedActivity
    }

    /** The signed-in user's wallet balance on the server. */
    fun balance() = runBlocking { (dataManager as ApiHelper).fetchUserLogin()!!.body()!!.data!!.wallet!!.balance!! }
}

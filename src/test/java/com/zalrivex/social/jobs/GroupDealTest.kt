package com.zalrivex.social.jobs

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GroupFailedBinding
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.main.MainActivity
import app.util3.AppUtils
import com.zalrivex.social.views.share.ShareActivity
import org.robolectric.RuntimeEnvironment
import app.ui.binding.BaseListBinding
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class GroupDealTest : JobTest() {

    companion object {
        /** Sends a call to the stand-in server as another customer's phone would; returns the reply's data. */
        fun call(method: String, path: String, body: String?, token: String? = null): JsonObject? {
            val c = URL(server.url() + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            c.setRequestProperty("Content-Type", "application/json")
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
    }

    /** Signs in the seeded user and keeps the profile the way the login sheet does. */
    private fun signInUser() {
        signIn()
        runBlocking { AppUtils.storeUserSession(true, (dataManager as ApiHelper).fetchUserLogin()!!.body()!!.data, dataManager) }
    }

    private val GroupActivity.views get() = viewDataBinding as BaseListBinding

    /** The texts of a list's rows, laid out on a tall enough area. */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return texts(list)
    }

    private fun groupCart() = runBlocking { (dataManager as ApiHelper).fetchCartsGroup()!!.body()!!.data!!.size }

    private fun openGroup(id: String, extras: Intent.() -> Unit = {}) = Robolectric.buildActivity(GroupActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GroupActivity::class.java).putExtra("INTENT_GROUP_ID", id).apply(extras)).setup().get()

    @Test
    fun groupPageShowsMembersAndTimeAndJoiningAddsTheUser() {
        signInUser()
        val id = startGroup(customer("922000001"), "gd-1")
        val page = openGroup(id)
        settle()
        assertTrue(rows(page.views.recyclerView).toString(), rows(page.views.recyclerView).any { it.contains("Friend922000001") })
        assertTrue(page.views.textEleven.text.toString(), page.views.textEleven.text.matches(Regex("2[0-3]:\\d\\d:\\d\\d:\\d\\d")))
        page.views.cardFirst.performClick()
        settle()
        val group = call("GET", "v1/groups/$id", null)!!
        assertEquals(2, group.get("members_count").asInt)
        assertEquals("ACTIVE", group.get("status").asString)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("INTENT_GROUP_ID"))
    }

    @Test
    fun theLastMemberCompletesTheGroup() {
        signInUser()
        val id = startGroup(customer("922000002"), "gd-2")
        val page = openGroup(id)
        settle()
        page.views.cardFirst.performClick()
        settle()
        assertEquals("COMPLETED", call("GET", "v1/groups/$id", null)!!.get("status").asString)
        // a full group is closed to the next customer
        val again = openGroup(id)
        settle()
        assertEquals(View.GONE, again.views.cardFirst.visibility)
    }

    @Test
    fun anExpiredGroupOpensTheFailedScreenWithAlternativesAndANewGroup() {
        signInUser()
        val friend = customer("922000003")
        val expired = startGroup(friend, "gd-1")
        val open = startGroup(friend, "gd-1")
        server.expireGroup(expired)
        val product = runBlocking { (dataManager as ApiHelper).fetchProductById("p-1")!!.body()!!.data }
        val page = openGroup(expired) { putExtra("INTENT_PRODUCT", product) }
        settle()
        val failedIntent = shadowOf(page).nextStartedActivity
        assertEquals(GroupFailedActivity::class.java.name, failedIntent.component!!.className)
        val failed = Robolectric.buildActivity(GroupFailedActivity::class.java, failedIntent).setup().get()
        settle()
        assertTrue(failed.adapter.groups.map { it.id }.toString(), failed.adapter.groups.any { it.id == open })
        assertTrue(failed.adapter.groups.none { it.id == expired })
        // start a new group: the info card's group sheet, then its invite dialog
        val before = groupCart()
        (failed.viewDataBinding as GroupFailedBinding).actionText.performClick()
        settle()
        ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(R.id.groupsDialogClose) }.last().performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okCard).performClick()
        settle()
        assertEquals(before + 1, groupCart())
    }

    @Test
    fun shareScreenLoadsTheGroupAndCountsDown() {
        signInUser()
        val id = startGroup(customer("922000004"), "gd-3")
        val share = Robolectric.buildActivity(ShareActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java).putExtra("INTENT_GROUP_ID", id)).setup().get()
        settle()
        assertEquals(id, share.group!!.id)
        assertTrue(share.binding.thirdText.text.toString(), share.binding.thirdText.text.matches(Regex("4[0-7] : \\d\\d : \\d\\d : \\d\\d")))
    }
}

/*
 * Drives the group-deal screens under Robolectric against the server that JobTest connects to.
 * Each test first makes a group as another customer, through call or startGroup. It then opens
 * GroupActivity, ProductProfileActivity, SocialFragment, GroupFailedActivity or ShareActivity with
 * the Intent extras those screens read, and taps their views. The checks read either the views or
 * the server's record, fetched again with call. A tap never runs the next screen itself: each test
 * reads the started Intent from the Robolectric shadow and builds the next activity from it, with
 * settle between steps so each step finishes before the next.
 */
package com.zalrivex.social.jobs

import android.content.Intent
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GroupFailedBinding
import app.ui.binding.ShareBindingImpl
import android.view.View
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import app.util3.VariationSheetFragment
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.social.SocialFragment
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

@RunWith(RobolectricTestRunner::class)
class GroupDealTest : JobTest() {

    /**
     * Casts the page's viewDataBinding to BaseListBinding so the tests can reach recyclerView,
     * textEleven and cardFirst; a page bound to another binding type would throw
     * ClassCastException here.
     */
    private val GroupActivity.views get() = viewDataBinding as BaseListBinding

    /** The texts of a list's rows, laid out on a tall enough area. */
    private fun rows(list: RecyclerView): List<String> {
        // RecyclerView only creates rows for the space it is given, so measuring it at exactly
        // 1080 by 4000 pixels before layout makes rows past the visible area exist before texts
        // reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return texts(list)
    }

    /**
     * Number of entries in the signed-in user's group cart, read straight from the API; each !!
     * makes a failed call or a missing body fail the test instead of being counted.
     */
    private fun groupCart() = runBlocking { (dataManager as ApiHelper).fetchCartsGroup()!!.body()!!.data!!.size }

    /**
     * Puts the group id under INTENT_GROUP_ID and runs the activity through setup, so the returned
     * page is already resumed.
     */
    private fun openGroup(id: String) = Robolectric.buildActivity(GroupActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GroupActivity::class.java).putExtra("INTENT_GROUP_ID", id)).setup().get()

    /**
     * A group started by one other customer shows that friend's row and a countdown of four
     * colon-separated two-digit fields whose first is 20 to 23, for example 22:41:03:09. Tapping
     * cardFirst joins the group: the server then counts 2 members and keeps it ACTIVE, and the
     * page starts MainActivity with the same group id.
     */
    @Test
    fun groupPageShowsMembersAndTimeAndJoiningAddsTheUser() {
        signInWithProfile()
        val id = startGroup(customer("922000001"), "gd-1")
        val page = openGroup(id)
        settle()
        // The row texts double as the failure message, so a missing friend row shows what was
        // listed instead.
        assertTrue(rows(page.views.recyclerView).toString(), rows(page.views.recyclerView).any { it.contains("Friend922000001") })
        assertTrue(page.views.textEleven.text.toString(), page.views.textEleven.text.matches(Regex("2[0-3]:\\d\\d:\\d\\d:\\d\\d")))
        tap(page.views.cardFirst)
        settle()
        val group = call("GET", "v1/groups/$id", null)!!
        assertEquals(2, group.get("members_count").asInt)
        assertEquals("ACTIVE", group.get("status").asString)
        // Read after the join, so the Intent checked is the one that tap started.
        val next = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("INTENT_GROUP_ID"))
    }

    /**
     * The group is made with a variations array naming var-4s, so joining must pass through the
     * VariationSheetFragment to choose a variation before the join is sent.
     */
    @Test
    fun joiningAGroupOfAProductWithSizesThroughTheSheetJoinsIt() {
        signInWithProfile()
        val id = call("POST", "v1/groups", """{"group_deals_id":"gd-4","quantity":1,"variations":[{"variation_id":"var-4s","quantity":1}]}""",
            customer("922000015"))!!.get("group_id").asString
        // The product page lists the group; its row opens the group page with the product.
        val product = Robolectric.buildActivity(ProductProfileActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ProductProfileActivity::class.java).putExtra("INTENT_PRODUCT_ID", "p-4")).setup().get()
        settle(3000)
        val groups = product.binding.listSingleGroup
        // The row index comes from the adapter's groups, so the tap hits this group's row even
        // when the product lists other groups.
        tap(groups.getChildAt(product.groupAdapter.groups.indexOfFirst { it.id == id }))
        val page = Robolectric.buildActivity(GroupActivity::class.java, shadowOf(product).nextStartedActivity).setup().get()
        settle()
        tap(page.views.cardFirst)
        settle(500)
        // single fails if the sheet was never added or was added twice.
        val sheet = page.supportFragmentManager.fragments.filterIsInstance<VariationSheetFragment>().single()
        val shown = texts(sheet.dialog!!.window!!.decorView)
        // No text on the sheet may contain null, which would show a null value turned into text in
        // one of its fields.
        assertTrue(shown.toString(), shown.none { it.contains("null") })
        // the sheet scrolls to its submit card, under the lists
        val submit = sheet.cancelButton!!
        // With immediate set to true, the scrolling parents bring the whole button into view at
        // once, before the tap below.
        submit.requestRectangleOnScreen(Rect(0, 0, submit.width, submit.height), true)
        settle(200)
        tap(submit)
        settle()
        // Two members: the customer who started the group and the signed-in user.
        assertEquals(2, call("GET", "v1/groups/$id", null)!!.get("members_count").asInt)
    }

    @Test
    fun theLastMemberCompletesTheGroup() {
        signInWithProfile()
        val id = startGroup(customer("922000002"), "gd-2")
        val page = openGroup(id)
        settle()
        // For a gd-2 group the signed-in user's join is the last one needed, so the server marks
        // the group COMPLETED.
        tap(page.views.cardFirst)
        settle()
        assertEquals("COMPLETED", call("GET", "v1/groups/$id", null)!!.get("status").asString)
        // a full group is closed to the next customer
        val again = openGroup(id)
        settle()
        // Reopened after completion, the page hides cardFirst, so there is no join button to tap.
        assertEquals(View.GONE, again.views.cardFirst.visibility)
    }

    @Test
    fun anExpiredGroupOpensTheFailedScreenWithAlternativesAndANewGroup() {
        signInWithProfile()
        val friend = customer("922000003")
        // The friend's saved location, 9.03/38.76, lies close to the point startLocated uses
        // below, 9.02/38.75.
        call("POST", "v1/locations", """{"name":"Home","location":{"latitude":9.03,"longitude":38.76}}""", friend)
        val expired = startGroup(friend, "gd-1")
        // A second group of the same deal stays open; the failed screen must offer it as an
        // alternative and leave out the expired one.
        val open = startGroup(friend, "gd-1")
        // the social tab lists the group; it runs out of time before the customer opens it
        networkUp()
        val main = startLocated(9.02, 38.75)
        tap(main.findViewById(R.id.nav_social))
        // A lambda, not a value: it looks the fragment up again on each call, since SocialFragment
        // may not exist yet right after the tab tap, when singleOrNull gives null.
        val social = { main.supportFragmentManager.fragments.filterIsInstance<SocialFragment>().singleOrNull() }
        // The group is expired on the server only after the adapter holds it, so the list still
        // shows it while the server treats it as expired.
        settle(20000) { social()?.userAdapter?.groups?.any { it.id == expired } == true }
        server.expireGroup(expired)
        // the sheet's toggle lists the groups in full; a row of that list opens the group's page
        tap(social()!!.binding!!.toolbar!!.toggleButton)
        settle(5000) { social()!!.userAdapter?.isGrid == true }
        val list = social()!!.binding!!.toolbar!!.userList as RecyclerView
        val at = social()!!.userAdapter!!.groups.indexOfFirst { it.id == expired }
        // Scrolls first because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        list.scrollToPosition(at)
        settle()
        tap(list.findViewHolderForAdapterPosition(at)!!.itemView)
        // single fails unless main started exactly one GroupActivity Intent.
        val pageIntent = started(main).single { it.component?.className == GroupActivity::class.java.name }
        val page = Robolectric.buildActivity(GroupActivity::class.java, pageIntent).setup().get()
        settle()
        // Opening the expired group's page starts GroupFailedActivity with no tap.
        val failedIntent = shadowOf(page).nextStartedActivity
        assertEquals(GroupFailedActivity::class.java.name, failedIntent.component!!.className)
        val failed = Robolectric.buildActivity(GroupFailedActivity::class.java, failedIntent).setup().get()
        settle()
        assertTrue(failed.adapter.groups.map { it.id }.toString(), failed.adapter.groups.any { it.id == open })
        assertTrue(failed.adapter.groups.none { it.id == expired })
        // start a new group for the expired group's product: the info card's group sheet, then its invite dialog
        val before = groupCart()
        tap((failed.viewDataBinding as GroupFailedBinding).actionText)
        settle()
        assertEquals("p-1", failed.product?.id)
        // Several dialogs may be showing; the last one that holds groupsDialogClose is the group
        // sheet the action just opened.
        tap(ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(R.id.groupsDialogClose) }.last())
        settle()
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.okCard))
        settle()
        assertEquals(before + 1, groupCart())
    }

    @Test
    fun shareScreenLoadsTheGroupAndCountsDown() {
        signInWithProfile()
        val id = startGroup(customer("922000004"), "gd-3")
        val share = Robolectric.buildActivity(ShareActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java).putExtra("INTENT_GROUP_ID", id)).setup().get()
        settle()
        assertEquals(id, share.group!!.id)
        // The countdown for gd-3 starts higher than in the first test: its first field is 40 to
        // 47, written with spaced colons, for example 47 : 12 : 05 : 30.
        assertTrue(share.binding.thirdText.text.toString(), share.binding.thirdText.text.matches(Regex("4[0-7] : \\d\\d : \\d\\d : \\d\\d")))
    }

    @Test
    fun aMemberSharesTheGroupsShortLinkAndOpeningItBringsThemToTheGroup() {
        signInWithProfile()
        val id = startGroup(customer("922000005"), "gd-1")
        // The page is settled before cardFirst is tapped, so the join goes through; this first tap
        // makes the signed-in user a member.
        tap(openGroup(id).also { settle() }.views.cardFirst)
        settle()
        // now a member: the same button opens the group's share screen
        val page = openGroup(id)
        settle()
        tap(page.views.cardFirst)
        val share = Robolectric.buildActivity(ShareActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // Waits until shareText is set, so the share tap has a link to send.
        settle { share.shareText != null }
        tap((share.binding as ShareBindingImpl).shareExtraLayout)
        val link = sharedText(share)
        // The link is also the failure message, so a wrong link prints itself.
        assertTrue(link, link.startsWith("https://links.example/"))
        val opened = openLink(link) as GroupActivity
        settle()
        assertEquals(id, opened.group!!.id)
        assertTrue(rows(opened.views.recyclerView).toString(), rows(opened.views.recyclerView).any { it.contains("Friend922000005") })
    }
}

/*
 * Tests the seller page for vendor v-1, following and unfollowing it, its seller reviews, product
 * p-3's reviews with the star filter, and sharing the seller's short link. Each test opens its
 * screen from an explicit intent and settles. It then taps views and compares what is shown with
 * the server's data or with the next intent the screen started. The follower count is read
 * straight from the server, so the follow test compares counts before and after rather than fixed
 * numbers.
 */
package com.zalrivex.social.jobs

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import app.adapter2.MultiTypeListAdapter
import app.deals.VendorProductsFragment
import app.util3.ListSheetDialog
import com.zalrivex.social.data.local.model.Filter
import app.ui.binding.SellerBinding
import com.zalrivex.social.App
import com.zalrivex.social.JobTest
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.reviews.ReviewsActivity
import com.zalrivex.social.views.reviewsSeller.ReviewsSellerActivity
import com.zalrivex.social.views.seller.SellerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The seller page, product reviews and seller reviews. */
@RunWith(RobolectricTestRunner::class)
class SellerTest : JobTest() {

    /**
     * Every step is forced non-null, so a missing seller or follower count fails the test right
     * there; the count is converted with toInt.
     */
    private fun followers() = runBlocking { (dataManager as ApiHelper).fetchSeller("v-1")!!.body()!!.data!!.followers!!.toInt() }

    private fun openSeller(): SellerActivity {
        // The vendor id extra selects v-1; the activity is settled before it is returned, so
        // callers start from its loaded state.
        val intent = Intent(App.instance, SellerActivity::class.java).putExtra("INTENT_VENDOR_ID", "v-1")
        val activity = Robolectric.buildActivity(SellerActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    /**
     * Selects the tab and returns the one VendorProductsFragment whose position matches; single
     * throws if none or more than one matches.
     */
    private fun tab(activity: SellerActivity, position: Int): VendorProductsFragment {
        activity.binding.tabs.getTabAt(position)!!.select()
        settle()
        return activity.supportFragmentManager.fragments.filterIsInstance<VendorProductsFragment>().single { it.position == position }
    }

    @Test
    fun sellerPageShowsSellerWithProductsAndOpenGroups() {
        signIn()
        val activity = openSeller()
        assertEquals("Green Farm", activity.binding.ratingText.text.toString())
        // Three is shown here, while tab 1 below lists three products and tab 4 lists two.
        assertEquals("3", activity.binding.timeText.text.toString())
        assertEquals(3, tab(activity, 1).adapter.items.size)
        assertEquals(2, tab(activity, 4).adapter.items.size)
    }

    @Test
    fun followRaisesAndUnfollowLowersFollowerCount() {
        signIn()
        val activity = openSeller()
        val before = followers()
        // The first tap follows: with 5 followers before, the server holds 6 and the date text
        // shows "6"; the second tap unfollows and brings it back to 5.
        tap(activity.binding.subtitleText)
        settle()
        assertEquals(before + 1, followers())
        assertEquals("${before + 1}", activity.binding.dateText.text.toString())
        tap(activity.binding.subtitleText)
        settle()
        assertEquals(before, followers())
    }

    @Test
    fun sellerReviewsPageShowsSellerRatings() {
        signIn()
        val seller = openSeller()
        // The actions layout starts the seller reviews screen, which is built from that intent and
        // lists one rating.
        tap((seller.binding as SellerBinding).layoutActions)
        val next = shadowOf(seller).nextStartedActivity
        val activity = Robolectric.buildActivity(ReviewsSellerActivity::class.java, next).setup().get()
        settle()
        assertEquals(1, (activity.adapter.items as List<*>).size)
    }

    @Test
    fun productReviewsShowServerRatings() {
        // The product page's reviews row opens the reviews page, which is laid out and drawn.
        val intent = Intent(App.instance, ProductProfileActivity::class.java).putExtra("INTENT_PRODUCT_ID", "p-3")
        val product = Robolectric.buildActivity(ProductProfileActivity::class.java, intent).setup().get()
        settle()
        // The product page's fifth row starts the reviews screen, which is built from the queued
        // intent.
        tap(product.binding.rowFive)
        val activity = Robolectric.buildActivity(ReviewsActivity::class.java, shadowOf(product).nextStartedActivity).setup().get()
        settle()
        val page = activity.window.decorView
        // The decor view is drawn onto a bitmap of its own size, so the draw pass has run before
        // the sliders and labels are checked.
        page.draw(Canvas(Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)))
        // With a single rating, the first slider stands at 100 and the average label reads 5.0.
        assertEquals(100f, activity.binding.sliderFirst.value, 0f)
        assertEquals(1, activity.adapter.items.size)
        assertEquals("5.0", activity.binding.labelSecond.text.toString())
        // the star filter: one star leaves none of the server's ratings
        tap(activity.binding.labelFirst)
        // A 500 ms settle lets the filter sheet be added before it is looked up; single throws if
        // it is absent.
        settle(500)
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ListSheetDialog>().single()
        val stars = sheet.productsRecycler!!
        // The row whose Filter field value is "1" is found by index, its view holder is tapped,
        // and the choice is then confirmed.
        val oneStar = (stars.adapter as MultiTypeListAdapter).items.indexOfFirst { (it as Filter).fieldValue == "1" }
        tap(stars.findViewHolderForAdapterPosition(oneStar)!!.itemView)
        tap(sheet.confirmCard!!)
        settle()
        // No server rating has one star, so the list ends empty.
        assertEquals(0, activity.adapter.items.size)
    }

    @Test
    fun shareSharesTheSellersShortLinkAndOpeningItOpensTheSellerPage() {
        signIn()
        val seller = openSeller()
        tap((seller.binding as SellerBinding).imageViewCover)
        // Settles until the share intent is queued; sharedText then reads the link from it.
        settle { shadowOf(seller).peekNextStartedActivity() != null }
        val link = sharedText(seller)
        assertTrue(link, link.startsWith("https://vendor.marketly.example/"))
        // openLink resolves the short link to a new SellerActivity, which must carry v-1 in its
        // vendor id extra and show the same seller.
        val opened = openLink(link) as SellerActivity
        settle()
        assertEquals("v-1", opened.intent.getStringExtra("INTENT_VENDOR_ID"))
        assertEquals("Green Farm", opened.binding.ratingText.text.toString())
    }
}

/*
 * Tests the product page, a category listing with its filter sheet and search, shared links and
 * the wishlist against the server. Each check taps real views and then reads the result from the
 * server through ApiHelper, or from the screen's adapters. The h2000dp qualifier gives a
 * 2000dp-tall screen, so more of each list is laid out at once. Tests that need an account call
 * signIn() first; one test stays a guest on purpose.
 */
package com.zalrivex.social.jobs

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.util3.AuthFragment
import app.util3.ListSheetDialog
import app.util3.VariationSheetFragment
import com.zalrivex.social.JobTest
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.favorite.FavoriteActivity
import androidx.databinding.DataBindingUtil
import app.ui.binding.ProductGridBaseBinding
import app.ui.binding.ProductProfileBindingImpl
import app.ui.binding.RecyclerListBinding
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The catalogue, the product page with its variation sheet, and the wishlist, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CatalogueTest : JobTest() {

    /**
     * The product to show is passed as the INTENT_PRODUCT_ID extra. The activity is set up fully
     * before the settle.
     */
    private fun openProduct(id: String): ProductProfileActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductProfileActivity::class.java)
            .putExtra("INTENT_PRODUCT_ID", id)
        val page = Robolectric.buildActivity(ProductProfileActivity::class.java, intent).setup().get()
        settle(3000)
        return page
    }

    /**
     * Reads the signed-in user's cart straight from the server, so the assertions check what was
     * stored rather than what the screen shows.
     */
    private fun personalCart() = runBlocking { (dataManager as ApiHelper).fetchCarts()!!.body()!!.data!! }

    @Test
    fun productPageAddsTheChosenVariationToTheCart() {
        signIn()
        val page = openProduct("p-4")
        assertEquals("Cooking pot (piece)", page.binding.labelProductName.text.toString())
        // cardSeven opens the variation sheet. The next line's single() fails if zero or more than
        // one sheet is present.
        tap(page.binding.cardSeven)
        settle(500)
        val sheet = page.supportFragmentManager.fragments.filterIsInstance<VariationSheetFragment>().single()
        // The sheet opens on the cheapest variation (Small, 1,000) the page picked for the price.
        assertTrue(texts(sheet.dialog!!.window!!.decorView).contains("1,000"))
        // The Size group lists its values; the user taps Large.
        val sizes = DataBindingUtil.getBinding<RecyclerListBinding>(sheet.variationsList!!.getChildAt(0))!!
        // The group's root lists its title first, then its values in order.
        assertEquals(listOf("Size", "Small", "Large"), texts(sizes.root))
        val values = sizes.recyclerList
        // Only the laid-out children of the values list are searched. single() demands exactly one
        // child whose whole text is "Large".
        tap((0 until values.childCount).map { values.getChildAt(it) }.single { texts(it) == listOf("Large") })
        settle(500)
        // Tapping cancelButton here is what adds the line: the test then waits until the server's
        // cart is no longer empty.
        tap(sheet.cancelButton!!)
        settle(10000) { personalCart().isNotEmpty() }
        val line = personalCart().single()
        assertEquals("p-4", line.idProduct)
        assertEquals(1, line.quantity)
        // The stored variation is the tapped Large (var-4l), not the cheaper Small the sheet
        // opened on.
        assertEquals(listOf("var-4l" to 1), line.variationCarts!!.map { it.id to it.quantity })
    }

    @Test
    fun productPageOpensNoSignInSheetUnasked() {
        val guest = openProduct("p-1")
        // Without signIn the page is opened as a guest and must not add an AuthFragment by itself.
        assertTrue(guest.supportFragmentManager.fragments.none { it is AuthFragment })
    }

    @Test
    fun productPageListsTheProductsOpenGroups() {
        signIn()
        val page = openProduct("p-1")
        assertEquals("Teff flour 5kg (kg)", page.binding.labelProductName.text.toString())
        // Only grp-1 is expected among the page's groups for p-1.
        assertEquals(listOf("grp-1"), page.groupAdapter.groups.map { it.id })
        assertTrue(texts(page.binding.listSingleGroup).isNotEmpty())
    }

    @Test
    fun shareSharesTheProductsShortLinkAndOpeningItOpensTheProductPage() {
        signIn()
        val page = openProduct("p-1")
        // The binding is cast to its Impl class to reach mExtraCard, the share control.
        tap((page.binding as ProductProfileBindingImpl).mExtraCard)
        // Peeking leaves the started intent in the queue, so sharedText can still read it.
        settle { shadowOf(page).peekNextStartedActivity() != null }
        val link = sharedText(page)
        assertTrue(link, link.startsWith("https://product.shoply.example/"))
        // The cast fails if the link opens any other screen.
        val opened = openLink(link) as ProductProfileActivity
        settle(3000)
        assertEquals("Teff flour 5kg (kg)", opened.binding.labelProductName.text.toString())
    }

    @Test
    fun categoryListsOnlyItsProductsAndSearchNarrowsIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductsActivity::class.java)
            .putExtra("INTENT_PRODUCTS_TYPE", "TYPE_PRODUCTS_CATEGORY").putExtra("INTENT_PRODUCTS_FILTER", "cat-food")
        val screen = Robolectric.buildActivity(ProductsActivity::class.java, intent).setup().get()
        settle()
        // The lambda reads the adapter afresh on each call. Null names become "".
        val shown = { screen.productAdapter.items.map { it.name ?: "" } }
        // The result is sorted because the category's order is not what is checked.
        assertEquals(listOf("Coffee beans 1kg", "Honey 1kg", "Teff flour 5kg"), shown().sorted())
        // a sort from the filter sheet keeps the category
        tap(screen.binding.filterText)
        settle(500)
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<ListSheetDialog>().single()
        // Position 0 is the first sort option in the sheet; confirmCard applies it.
        tap(sheet.reviewsRecycler!!.findViewHolderForAdapterPosition(0)!!.itemView)
        tap(sheet.confirmCard!!)
        settle()
        assertEquals(listOf("Coffee beans 1kg", "Honey 1kg", "Teff flour 5kg"), shown().sorted())
        // Lowercase "honey" still matches "Honey 1kg", leaving just one product.
        screen.binding.searchInput.setText("honey")
        settle()
        assertEquals(listOf("Honey 1kg"), shown())
    }

    private fun wishlist() = runBlocking { (dataManager as ApiHelper).fetchWishlists(null, null, 1, 10)!!.body()!!.data!!.map { it.name ?: "" } }

    @Test
    fun wishlistedProductShowsInFavoritesAndRemovingItThereRemovesItOnTheServer() {
        signIn()
        val page = openProduct("p-2")
        // The heart on p-2 adds it to the server's wishlist.
        tap(page.binding.favoriteButton)
        settle()
        assertEquals(listOf("Honey 1kg"), wishlist())
        val favorites = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        settle()
        assertEquals(listOf("Honey 1kg"), favorites.productAdapter.items.map { it.name ?: "" })
        val list = favorites.binding.listView
        // imageTwo on the first favourite row removes that product.
        tap(DataBindingUtil.getBinding<ProductGridBaseBinding>(shownRow(list, 0))!!.imageTwo)
        settle()
        assertEquals(emptyList<String>(), wishlist())
        // Both the server and the screen's adapter must be empty afterwards.
        assertEquals(0, favorites.productAdapter.items.size)
    }
}

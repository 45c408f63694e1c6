package com.zalrivex.social.jobs

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HomeContentBinding2
import com.zalrivex.social.JobTest
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.category.Category
import com.zalrivex.social.data.remote.model.user.RewardFreeRequest
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The home tab, filled from the stand-in server as MainActivity shows it (on a tall screen, so the feed rows are laid out). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HomeTest : JobTest() {

    private fun openHome(): Pair<MainActivity, HomeFragment> {
        dataManager.setFirstAppOpen(false)
        dataManager.setShowGuideHome(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(4000)
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // A slow machine may still be waiting for the first page: go on once the feed has its products.
        settle(10000) { firstProductRow(home) >= 0 }
        return activity to home
    }

    private fun firstProductRow(home: HomeFragment) = home.homeListAdapter.items.indexOfFirst { it.isDefault && it.default.isNotEmpty() }

    /** The feed's rows above it (banners, categories, rewards, filters) may fill the screen: scrolls to it as a person does. */
    private fun scrollToFirstProductRow(home: HomeFragment): RecyclerView.ViewHolder {
        val list = home.binding!!.tertiaryList!!
        list.scrollToPosition(firstProductRow(home))
        settle(500)
        return list.findViewHolderForAdapterPosition(firstProductRow(home))!!
    }

    private fun shownProducts(home: HomeFragment) =
        home.homeListAdapter.items.filter { it.isDefault }.flatMap { it.default }.map { it.name ?: "" }

    private fun serverProducts(discounts: Boolean, page: Int = 1) = runBlocking {
        val api = dataManager as ApiHelper
        (if (discounts) api.fetchProductsDiscount(null, null, page, 6) else api.fetchProducts(null, null, page, 6))!!.body()!!.data!!.map { it.name ?: "" }
    }

    @Test
    fun homeListsServersBannersCategoriesAndProducts() {
        val (_, home) = openHome()
        val items = home.homeListAdapter.items
        assertEquals(listOf("b-1", "b-2"), items.first { it.isBanner }.banners.map { it.id })
        assertEquals(listOf("Food", "Home", "Clothing"), items.first { it.isCategory }.categories.map { it.name ?: "" })
        // The tall screen shows the whole first page, so the feed goes on to the next one.
        val allProducts = (serverProducts(false, 1) + serverProducts(false, 2)).sorted()
        settle(10000) { shownProducts(home).size == allProducts.size }
        assertEquals(allProducts, shownProducts(home).sorted())
        val shown = texts(scrollToFirstProductRow(home).itemView)
        assertTrue(shown.toString(), shown.containsAll(shownProducts(home).take(2)))
    }

    @Test
    @Config(qualifiers = "h470dp")
    fun scrollingToTheEndLoadsTheNextPage() {
        val (_, home) = openHome()
        assertTrue(shownProducts(home).containsAll(serverProducts(false, 1)))
        home.binding!!.tertiaryList!!.scrollToPosition(home.homeListAdapter.itemCount - 1)
        settle(10000) { shownProducts(home).size > 6 }
        assertEquals((serverProducts(false, 1) + serverProducts(false, 2)).sorted(), shownProducts(home).sorted())
    }

    @Test
    fun discountChipNarrowsTheFeed() {
        val (_, home) = openHome()
        val discount = clickables(home.binding!!.tertiaryList!!).first { texts(it) == listOf(home.getString(R.string.DISCOUNT)) }
        tap(discount)
        settle()
        assertEquals(serverProducts(true).sorted(), shownProducts(home).sorted())
        assertTrue(shownProducts(home).size < serverProducts(false).size)
    }

    @Test
    fun tappingAProductOpensItsPage() {
        val (activity, home) = openHome()
        val holder = scrollToFirstProductRow(home)
        val product = home.homeListAdapter.items[firstProductRow(home)].default[0]
        // The first product of a row is the row's left (group-deal) card; its image opens the
        // group-options dialog (the binding's own listener), its share card the product page.
        tap(DataBindingUtil.getBinding<HomeContentBinding2>(holder.itemView)!!.groupShareButton)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProductProfileActivity::class.java.name, next.component!!.className)
        assertEquals(product.id, next.getStringExtra("INTENT_PRODUCT_ID"))
    }


    /** The catalogue a tap on the home tab opened, started as the app started it. */
    private fun catalogue(activity: MainActivity): ProductsActivity {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(ProductsActivity::class.java, next).setup().get()
        settle()
        return screen
    }

    private fun shownCatalogue(screen: ProductsActivity) = screen.productAdapter.items.map { it.name ?: "" }.sorted()

    @Test
    fun searchButtonOpensTheCatalogueSearchOnceTheLoadingAnimationHasPlayedAndItsChipsNarrowIt() {
        val (activity, home) = openHome()
        windowShown(activity)
        settle(3000) { home.binding!!.loadingAnimation!!.visibility == View.GONE }
        tap(home.binding!!.logoImage!!)
        // the catalogue opens empty in its search mode; a typed word lists what matches
        val screen = catalogue(activity)
        val chips = screen.binding.recyclerOne
        settle(10000) { chips.childCount == 3 }
        // the server's categories sit side by side, all on screen
        assertEquals(listOf("Food", "Home", "Clothing"), (0 until 3).flatMap { texts(chips.getChildAt(it)) })
        assertTrue(chips.getChildAt(1).left >= chips.getChildAt(0).right && chips.getChildAt(2).right <= chips.width)
        screen.binding.searchInput.setText("Coffee")
        settle(10000) { shownCatalogue(screen).isNotEmpty() }
        assertEquals(listOf("Coffee beans 1kg", "Coffee pot"), shownCatalogue(screen))
        // cleared, the Home chip lists Home's products, and the word narrows within them
        screen.binding.searchInput.setText("")
        tap(chips.getChildAt(1))
        settle()
        assertEquals(listOf("Coffee pot", "Cooking pot", "Water jug", "Woven basket"), shownCatalogue(screen))
        screen.binding.searchInput.setText("Coffee")
        settle(10000) { shownCatalogue(screen).size == 1 }
        assertEquals(listOf("Coffee pot"), shownCatalogue(screen))
    }

    @Test
    fun tappingAHomeCategoryOpensItsCatalogueWhoseChipsNarrowIt() {
        val (activity, home) = openHome()
        val list = home.binding!!.tertiaryList!!
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { home.homeListAdapter.items[list.getChildAdapterPosition(it)].isCategory }
        val cells = DataBindingUtil.getBinding<HomeContentBinding2>(row)!!.secondRecycler
        assertEquals(listOf("Food"), texts(cells.getChildAt(0)))
        tap(cells.getChildAt(0))
        val screen = catalogue(activity)
        assertEquals(listOf("Coffee beans 1kg", "Honey 1kg", "Teff flour 5kg"), shownCatalogue(screen))
        // The catalogue's chips are the server's categories; the Home chip narrows the list to it.
        assertEquals(listOf("Food", "Home", "Clothing"), (screen.categoryAdapter.items as List<*>).map { (it as Category).name })
        val chips = screen.binding.recyclerOne
        chips.scrollToPosition(1)
        settle(500)
        val chip = chips.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf("Home"), texts(chip))
        tap(chip)
        settle()
        assertEquals(listOf("Coffee pot", "Cooking pot", "Water jug", "Woven basket"), shownCatalogue(screen))
    }

    /** Taps the free reward on the home tab's reward row: the app asks the server for it and opens its dialog. */
    private fun openFreeReward(home: HomeFragment): Dialog {
        val list = home.binding!!.tertiaryList!!
        // the reward row may have just been bound: it is laid out on the next frame
        settle(500)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { home.homeListAdapter.items[list.getChildAdapterPosition(it)].isReward }
        tap(DataBindingUtil.getBinding<HomeContentBinding2>(row)!!.voucherButton)
        settle(10000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.reward_list) != null }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun claimingTheFreeRewardCreditsTheWalletOnceAndASecondClaimBeforeTheTimerEndsIsRefused() {
        signIn()
        // The free reward is switched on by the app's settings (nothing in the project sets them).
        dataManager.setRewardFree(true)
        val before = balance()
        val (_, home) = openHome()
        settle(10000) { home.homeListAdapter.items.any { it.isReward && it.rewards.isNotEmpty() } }
        val dialog = openFreeReward(home)
        tap(dialog.findViewById<View>(R.id.cancel_button))
        settle(10000) { balance() != before }
        assertEquals(before + 20.0, balance(), 0.001)
        dialog.dismiss()
        settle()

        // Again before the period ends: the dialog counts down to the next reward and its button
        // claims nothing; the server refuses a claim sent anyway.
        val again = openFreeReward(home)
        assertEquals(home.getString(R.string.reward_come), again.findViewById<TextView>(R.id.btn_shop).text.toString())
        tap(again.findViewById<View>(R.id.cancel_button))
        settle()
        assertEquals(before + 20.0, balance(), 0.001)
        val refused = runBlocking { (dataManager as ApiHelper).postRewardFree(RewardFreeRequest("ds-1"))!! }
        assertEquals(400, refused.code())
        assertEquals(before + 20.0, balance(), 0.001)
    }

    private fun clickables(view: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (view.hasOnClickListeners()) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) clickables(view.getChildAt(i), out)
        return out
    }
}

/*
 * Triggers paging for five screens. kind picks the host: 0 is the home fragment, 1 the product
 * profile, 2 products, 3 favorites and any other value the group-failed screen. Every branch runs
 * the same steps on its host's own fields. A skip flag swallows one scroll event. Otherwise, once
 * the adapter holds more than one group and the last visible row is near the end, the load gate is
 * cleared, a loading footer is shown and the host's presenter requests the host's recorded page.
 * Paging resumes only after the host sets the gate true again.
 */
package app.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import favorite.FavoritePresenter
import app.group2.GroupFailedViewModel
import app.product.wishlist.ProductProfilePresenter
import app.products.ProductsPresenter
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity

// Requests the next page once the list is scrolled to within three items of its end.
class PagingScrollListener(val host: Any?, val query: String, val recyclerView: RecyclerView, val progressBar: TextView, val kind: Int) : RecyclerView.OnScrollListener() {
    /**
     * dy is never checked, so upward scrolls and the zero-offset calls RecyclerView makes after a
     * layout pass can also trigger a load.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val host = host
        when (kind) {
            0 -> {
                // The host casts sit outside the try blocks, so a host that does not match kind
                // throws an uncaught ClassCastException.
                val homeFragment = host as HomeFragment
                val query = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                // A set dealDialogFirst makes one scroll event do nothing except clear the flag.
                // Paging is checked from the next event on.
                if (homeFragment.dealDialogFirst) {
                    homeFragment.dealDialogFirst = false
                } else if (homeFragment.homeAdapter.groups.size > 1) {
                    try {
                        // The layout manager comes from the list being scrolled, while loadGroups
                        // receives the list given at construction.
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            // Near the end means the last visible position is at least itemCount minus 3, e.g. with 20
                            // items it triggers from position 17 on. With listHasItems false no
                            // request is made.
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && homeFragment.listHasItems) {
                                // listHasItems is cleared before requesting, so further scrolls cannot
                                // start a duplicate load until it is set true again.
                                homeFragment.listHasItems = false
                                // The footer is switched on before the request is made, so the
                                // list shows loading while the request runs.
                                homeFragment.homeAdapter.setLoadingFooter(true)
                                (homeFragment.viewModel as HomePresenter?)?.loadGroups(query, targetList, progressBar, null, null, homeFragment.nextPage)
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions from the layout query or the load call are printed, and that
                        // scroll event is otherwise dropped.
                        e.printStackTrace()
                    }
                }
            }
            // Uses the same steps with canLoadMore as the skip flag, hasGroupList as the gate and
            // currentPage as the page. query is passed to loadProduct as sid.
            1 -> {
                val productProfileActivity = host as ProductProfileActivity
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                if (productProfileActivity.canLoadMore) {
                    productProfileActivity.canLoadMore = false
                } else if (productProfileActivity.groupOrdersAdapter.groups.size > 1) {
                    try {
                        // Any layout manager other than LinearLayoutManager fails the cast inside
                        // the try, so paging never fires. A null manager also skips paging.
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            // With 10 items, the request fires once position 7 or later is the
                            // last visible row, provided hasGroupList is still true.
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && productProfileActivity.hasGroupList) {
                                productProfileActivity.hasGroupList = false
                                productProfileActivity.groupOrdersAdapter.setLoadingFooter(true)
                                (productProfileActivity.dataHolder as ProductProfilePresenter?)?.loadProduct(sid, targetList, progressBar, null, null, productProfileActivity.currentPage)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // showPreview is the skip flag, listLoaded is the gate and nextPage is the page passed
            // to loadProductById.
            2 -> {
                val productsActivity = host as ProductsActivity
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                if (productsActivity.showPreview) {
                    productsActivity.showPreview = false
                } else if (productsActivity.groupAdapter.groups.size > 1) {
                    try {
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && productsActivity.listLoaded) {
                                productsActivity.listLoaded = false
                                productsActivity.groupAdapter.setLoadingFooter(true)
                                (productsActivity.dataHolder as ProductsPresenter?)?.loadProductById(sid, targetList, progressBar, null, null, productsActivity.nextPage)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            3 -> {
                // Here isGroup is the skip flag and hasResults gates the request. The page
                // comes from mGroupPage.
                val favoriteActivity = host as FavoriteActivity
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                // Each time isGroup is set true, exactly one scroll event is swallowed, wherever
                // the list is positioned.
                if (favoriteActivity.isGroup) {
                    favoriteActivity.isGroup = false
                } else if (favoriteActivity.accountAdapter.groups.size > 1) {
                    try {
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && favoriteActivity.hasResults) {
                                favoriteActivity.hasResults = false
                                favoriteActivity.accountAdapter.setLoadingFooter(true)
                                (favoriteActivity.dataHolder as FavoritePresenter?)?.loadGroupsForProduct(sid, targetList, progressBar, null, null, favoriteActivity.mGroupPage)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Any kind other than 0 to 3 is treated as GroupFailedActivity. isRefreshEnabled is
                // the skip flag and hasMoreItems gates the request.
                val groupFailedActivity = host as GroupFailedActivity
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                if (groupFailedActivity.isRefreshEnabled) {
                    groupFailedActivity.isRefreshEnabled = false
                } else if (groupFailedActivity.pagingAdapter.groups.size > 1) {
                    try {
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            // The threshold is the same three-item margin as in the other
                            // branches; here hasMoreItems gates the request and currentPage
                            // supplies the page.
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && groupFailedActivity.hasMoreItems) {
                                groupFailedActivity.hasMoreItems = false
                                groupFailedActivity.pagingAdapter.setLoadingFooter(true)
                                (groupFailedActivity.dataHolder as GroupFailedViewModel?)?.loadProductIntoViews(sid, targetList, progressBar, null, null, groupFailedActivity.currentPage)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}

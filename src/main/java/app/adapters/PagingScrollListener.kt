package app.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import favorite.FavoritePresenter
import app.group2.GroupFailedViewModel
import app.participants.ParticipantListDialog
import app.participants.ParticipantListViewModel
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
     * kind decides the host type. Every branch follows the same paging rules with its own flags
     * and adapter.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val host = host
        when (kind) {
            0 -> {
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
                                // The loading state is shown before the request starts.
                                homeFragment.homeAdapter.setLoadingFooter(true)
                                (homeFragment.viewModel as HomePresenter?)?.loadGroups(query, targetList, progressBar, null, null, homeFragment.nextPage)
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure during the check is printed and the scroll is otherwise
                        // ignored.
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                // Here canLoadMore is the one-event skip flag and hasGroupList gates the request.
                // The page comes from currentPage.
                val productProfileActivity = host as ProductProfileActivity
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                if (productProfileActivity.canLoadMore) {
                    productProfileActivity.canLoadMore = false
                } else if (productProfileActivity.listAdapter.items.size > 1) {
                    try {
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && productProfileActivity.hasGroupList) {
                                productProfileActivity.hasGroupList = false
                                productProfileActivity.listAdapter.setLoading(true)
                                (productProfileActivity.dataHolder as ProductProfilePresenter?)?.loadPage(sid, targetList, progressBar, null, null, productProfileActivity.currentPage)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            2 -> {
                // Here showPreview is the skip flag and listLoaded gates the request. The page
                // comes from nextPage.
                val productsActivity = host as ProductsActivity
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                if (productsActivity.showPreview) {
                    productsActivity.showPreview = false
                } else if (productsActivity.groupAdapter.items.size > 1) {
                    try {
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && productsActivity.listLoaded) {
                                productsActivity.listLoaded = false
                                productsActivity.groupAdapter.setLoading(true)
                                (productsActivity.dataHolder as ProductsPresenter?)?.loadPage(sid, targetList, progressBar, null, null, productsActivity.nextPage)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            3 -> {
                // Here isBlocked is the skip flag and canLoadMore gates the request. The page
                // comes from currentPage.
                val favoriteActivity = host as FavoriteActivity
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                if (favoriteActivity.isBlocked) {
                    favoriteActivity.isBlocked = false
                } else if (favoriteActivity.favoritesAdapter.items.size > 1) {
                    try {
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && favoriteActivity.canLoadMore) {
                                favoriteActivity.canLoadMore = false
                                favoriteActivity.favoritesAdapter.setLoading(true)
                                (favoriteActivity.dataHolder as FavoritePresenter?)?.loadPage(sid, targetList, progressBar, null, null, favoriteActivity.currentPage)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            4 -> {
                // Here canLoadMore is the skip flag and loaded gates the request. The presenter is
                // the dialog's viewModel.
                val participantListDialog = host as ParticipantListDialog
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                if (participantListDialog.canLoadMore) {
                    participantListDialog.canLoadMore = false
                } else if (participantListDialog.participantsAdapter.items.size > 1) {
                    try {
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && participantListDialog.loaded) {
                                participantListDialog.loaded = false
                                participantListDialog.participantsAdapter.setLoading(true)
                                (participantListDialog.viewModel as ParticipantListViewModel?)?.loadPage(sid, targetList, progressBar, null, null, participantListDialog.pageNumber)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Any kind other than 0 to 4 is treated as GroupFailedActivity. isRefreshing is
                // the skip flag and canLoadMore gates the request.
                val groupFailedActivity = host as GroupFailedActivity
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                if (groupFailedActivity.isRefreshing) {
                    groupFailedActivity.isRefreshing = false
                } else if (groupFailedActivity.groupsAdapter.items.size > 1) {
                    try {
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && groupFailedActivity.canLoadMore) {
                                groupFailedActivity.canLoadMore = false
                                groupFailedActivity.groupsAdapter.setLoading(true)
                                (groupFailedActivity.dataHolder as GroupFailedViewModel?)?.loadProductIntoViews(sid, targetList, progressBar, null, null, groupFailedActivity.pageNumber)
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

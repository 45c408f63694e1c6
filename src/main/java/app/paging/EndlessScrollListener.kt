/*
 * Loads the next page for many list screens when a RecyclerView nears the end of its data. Every
 * scroll event enters onScrolled, which switches on kind, casts target to one screen type and then
 * runs that screen's branch. Most branches follow the same steps: a one-shot skip flag that
 * swallows one event, a minimum item count, a check of the last visible position against a tail
 * threshold, and a gate flag cleared before the request so later events cannot repeat it. This
 * listener never sets a gate back to true, so the screen must reopen it after a page arrives.
 * Exceptions inside each try are printed and swallowed, which can leave a gate closed.
 */
package app.paging

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.HomePresenter
import app.ui.base.BaseActivity
import telnolor.TelnoLorPresenter as BenchmarkPresenter
import app.chat.ChatView
import app.chat.ChatViewModel
import app.dialog.HistoryPresenter
import favorite.FavoritePresenter
import app.calroto.TorleLiaPresenter
import torlelia.TorleLiaView
import app.telberio.TorleLiaWinnersPresenter
import app.order.claim.OrderListFragment
import app.order.claim.RefundPresenter as OrderListPresenter
import app.reviews.RatingsViewModel
import seller.reviews.presenter.ReviewsSellerPresenter as SellerRatingsPresenter
import app.social.groupmap.GroupMapPresenter
import app.util3.AppUtils
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.category.Category
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.views.chat.ChatActivity
import com.zalrivex.social.views.chat.ChatSocketActivity
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity
import com.zalrivex.social.views.history.HistoryActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.reviews.ReviewsActivity
import com.zalrivex.social.views.reviewsSeller.ReviewsSellerActivity
import kotlinx.coroutines.launch
import com.zalrivex.social.R

/**
 * Shared scroll listener. kind picks the branch and the type that target is cast to: 0
 * HistoryActivity, 1 HomeFragment, 2 OrderListFragment, 3 SocialFragment, 5
 * ProductsActivity, 6 ChatActivity, 7 ChatSocketActivity, 8 ReviewsActivity, 9 FavoriteActivity,
 * 10 ReviewsSellerActivity, 11 TelnoLorActivity, 12 TorleLiaActivity, and
 * any other value TorleLiaWinnersActivity. The cast of target sits outside every try block, so a
 * kind that does not match its target throws ClassCastException on the first scroll event.
 */
class EndlessScrollListener(val target: Any, val kind: Int) :
    RecyclerView.OnScrollListener() {
    /**
     * Neither dx nor dy is read. The decision rests only on which positions are visible, so an
     * upward scroll that still shows the tail of the list can also trigger a load.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // There is no branch for kind 4, so 4 reaches else and target is cast to
        // TorleLiaWinnersActivity.
        when (kind) {
            0 -> {
                val activity = target as HistoryActivity
                // When ignoreNextScroll is set, this event is swallowed and the flag is reset, so
                // exactly one scroll event is skipped each time the screen sets it.
                if (!activity.ignoreNextScroll) {
                    // Paging needs at least two adapter items; with zero or one item the branch
                    // does nothing.
                    if (activity.adapter.items.size > 1) {
                        try {
                            // A missing layout manager gives null and skips the branch.
                            // GridLayoutManager subclasses LinearLayoutManager and passes the
                            // cast, while any other manager type throws ClassCastException into
                            // the catch below.
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                // Worked example: with 20 items the threshold is 17, so the load
                                // fires once position 17, third from the end, is the last visible
                                // one. findLastVisibleItemPosition returns -1 when nothing is laid
                                // out, which passes only when itemCount is 2 or less.
                                if (manager.findLastVisibleItemPosition() >= itemCount - 3
                                    && activity.hasMore
                                ) {
                                    // hasMore is cleared before loadHistory is called because
                                    // scroll events arrive many times per fling; without this,
                                    // each event near the tail would request the same nextPage
                                    // again.
                                    activity.hasMore = false
                                    (activity.presenter as HistoryPresenter?)?.loadHistory(activity.nextPage)
                                }
                            }
                        } catch (e: Exception) {
                            // Failures in the cast, the position lookups or the request are only
                            // printed; by then the gate may already be false.
                            e.printStackTrace()
                        }
                    }
                } else {
                    // Only the swallowed event resets the flag, so the next event is handled
                    // normally.
                    activity.ignoreNextScroll = false
                }
            }
            1 -> {
                // This branch also updates the two header lists and adapter flags from the first
                // visible position on every event, not only near the tail.
                val fragment = target as HomeFragment
                if (!fragment.ignoreNextScroll) {
                    // A fragment that is not attached to an activity leaves onScrolled at once
                    // through the return below.
                    if (fragment.activity != null && fragment.homeListAdapter.items.size > 1) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                // firstPos drives the header logic below; lastPos drives paging.
                                val firstPos = manager.findFirstVisibleItemPosition()
                                val lastPos = manager.findLastVisibleItemPosition()
                                // homeToolbar first holds primaryList and is later reused for
                                // secondaryList.
                                var homeToolbar = fragment.binding?.primaryList
                                // At position 0 with primaryList visible, updateFlagData gets
                                // false, true; past position 0 with primaryList GONE it gets true,
                                // true. In these calls the second argument is true next to the
                                // primaryList checks and false next to the secondaryList checks.
                                if (firstPos == 0 && fragment.binding != null && homeToolbar != null && homeToolbar.visibility == View.VISIBLE) {
                                    HomeFragment.updateFlagData(fragment, false, true)
                                } else if (firstPos > 0 && fragment.binding?.primaryList != null && fragment.binding?.primaryList?.visibility == View.GONE) {
                                    HomeFragment.updateFlagData(fragment, true, true)
                                }

                                homeToolbar = fragment.binding?.secondaryList
                                // secondaryList uses a wider window than primaryList: positions 0
                                // to 2 count as the top and position 3 onward as away from it.
                                if (firstPos < 3 && fragment.binding != null && homeToolbar != null && homeToolbar.visibility == View.VISIBLE) {
                                    HomeFragment.updateFlagData(fragment, false, false)
                                } else if (firstPos > 2 && fragment.binding?.secondaryList?.visibility == View.GONE) {
                                    HomeFragment.updateFlagData(fragment, true, false)
                                }

                                // Past position 1 with primaryList still visible, the adapter is
                                // told to hide home; the isHidden check skips the call when the
                                // adapter already reports it hidden.
                                if (firstPos > 1 && fragment.binding?.primaryList?.visibility == View.VISIBLE) {
                                    if (!fragment.homeListAdapter.isHidden) fragment.homeListAdapter.setHomeHidden(true)
                                }

                                // The filter row follows the same pattern with a threshold of
                                // position 3, guarded by filterHidden.
                                if (firstPos > 3 && fragment.binding?.secondaryList?.visibility == View.VISIBLE) {
                                    if (!fragment.homeListAdapter.filterHidden) {
                                        fragment.homeListAdapter.setFilterHidden(true)
                                    }
                                }
                                // Home uses a four-item tail: with 30 items, a last visible
                                // position of 26 or more triggers. Here filterChanged acts as the
                                // gate and is cleared before the loading row is shown and page
                                // pageNumber is requested.
                                if (lastPos >= itemCount - 4 && fragment.filterChanged) {
                                    fragment.filterChanged = false
                                    fragment.homeListAdapter.setLastItemLoading(true)
                                    (fragment.viewModel as HomePresenter?)?.loadHomeSections(fragment.pageNumber)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Nothing follows the when, so this return ends the event just as falling
                        // through would.
                        return
                    }
                } else {
                    fragment.ignoreNextScroll = false
                }
            }
            2 -> {
                val fragment = target as OrderListFragment
                if (!fragment.ignoreNextScroll) {
                    // Orders count sections, not items, so at least two sections are needed.
                    if (fragment.adapter.sections.size > 1) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                // loaded is the gate here: true means another page may be
                                // requested, and it is cleared at once.
                                if (manager.findLastVisibleItemPosition() >= itemCount - 3
                                    && fragment.loaded
                                ) {
                                    fragment.loaded = false
                                    // The loading state is shown before fetchOrders is called, for
                                    // the current orderType and page.
                                    fragment.adapter.updateLoadingState(true)
                                    (fragment.viewModel as OrderListPresenter?)?.fetchOrders(
                                        fragment.orderType,
                                        fragment.page,
                                        false
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    fragment.ignoreNextScroll = false
                }
            }
            3 -> {
                val activity = target as SocialFragment
                if (!activity.ignoreNextScroll) {
                    // The user list pages only while no social index is selected.
                    if (activity.selectedSocialIndex == null) {
                        // Taken together, these two checks admit only a non-null userAdapter with
                        // at least two items.
                        if (activity.userAdapter != null && activity.userAdapter!!.items.size > 0) {
                            if (activity.userAdapter != null && activity.userAdapter!!.items.size > 1) {
                                try {
                                    val manager = recyclerView.layoutManager as LinearLayoutManager?
                                    if (manager != null) {
                                        val itemCount: Int = manager.itemCount
                                        // Header rows shift the threshold at which the next page loads
                                        if (manager.findLastVisibleItemPosition() >= itemCount - if (activity.userAdapter != null && (activity.userAdapter!!.isGrid)) 4 else 1) {
                                            // scrollPending is the gate. It is cleared before
                                            // setLoadingState and loadGroups, so events that
                                            // arrive before a response do not request again.
                                            if (activity.scrollPending) {
                                                activity.scrollPending = false

                                                if (activity.userAdapter != null && activity.userAdapter!!.items.size > 0) activity.userAdapter!!.setLoadingState(
                                                    true
                                                )
                                                (activity.presenter as GroupMapPresenter?)?.loadGroups(
                                                    activity.dataCount,
                                                    false
                                                )
                                            }
                                        }
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                } else activity.ignoreNextScroll = false
            }
            5 -> {
                val activity = target as ProductsActivity
                // With category filtering on, paging needs a selectedCategory and a selected item in
                // categoryAdapter. Every item that find checks is cast to Category outside the
                // try, so an item of another type throws here.
                if (activity.isDefaultMode) {
                    // Returning here also skips the ignoreNextScroll reset at the end of this
                    // branch, so a pending skip stays set until a category is chosen.
                    if (activity.selectedCategory == null) return
                    (activity.categoryAdapter.items as ArrayList<*>).find { (it as Category).isSelect } ?: return
                }
                // isLoading is rechecked against the input text on each event; blank or
                // whitespace-only input ends the search state.
                if (activity.isLoading) {
                    activity.isLoading =
                        activity.binding.searchInput.text.toString().trim().isNotEmpty()
                }
                // The skip flag is reset only while no search is active. During a search, neither
                // paging nor the reset happens, so the skip carries over until the input is blank.
                if (!activity.ignoreNextScroll && !activity.isLoading) {
                    if (activity.productAdapter.items.size > 1) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                // Products use a four-item tail: with 24 items, a last visible
                                // position of 20 or more triggers, as long as needsRefresh is
                                // true.
                                if (manager.findLastVisibleItemPosition() >= itemCount - 4
                                    && activity.needsRefresh
                                ) {
                                    // needsRefresh is not cleared in this branch; loadProducts
                                    // clears it and onPageLoaded sets it again after a
                                    // non-empty page.
                                    activity.loadProducts()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (!activity.isLoading) activity.ignoreNextScroll = false
            }
            6 -> {
                val speedChatActivity = target as ChatActivity
                if (!speedChatActivity.ignoreNextScroll) {
                    // Paging needs between 2 and 99 messages inclusive and pageCount above 0; once
                    // the adapter holds 100 or more messages, this branch never requests more.
                    if (speedChatActivity.messageAdapter.items.size in 2..99 && speedChatActivity.pageCount > 0) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                // canLoadMore is cleared before any checks that can stop the
                                // request, so every path below that makes no call leaves it false.
                                if (manager.findLastVisibleItemPosition() >= itemCount - 3 && speedChatActivity.canLoadMore) {
                                    speedChatActivity.canLoadMore = false
                                    // The id of adapter item 0 becomes the pageHash passed to
                                    // getMessages. That item is cast to Message, so an item of
                                    // another type throws into the catch after canLoadMore is
                                    // already false.
                                    var pageHash: String? = null
                                    if (speedChatActivity.messageAdapter.items.size > 0) pageHash =
                                        (speedChatActivity.messageAdapter.items[0] as Message).id
                                    // A null id on the first message means no request is made.
                                    if (pageHash != null) {
                                        speedChatActivity.messageAdapter.items.size
                                        val presenter = speedChatActivity.presenter as ChatViewModel?
                                        if (presenter != null) {
                                            // The connection is checked before requesting. When
                                            // offline, only the error message is shown and
                                            // canLoadMore stays false, so paging stays blocked
                                            // until the screen reopens it.
                                            if (presenter.dataManager.connect.isConnected) {
                                                // The last argument is the negation of isOwner, so
                                                // it is true for non-owners.
                                                presenter.getMessages(
                                                    speedChatActivity.chatId,
                                                    pageHash,
                                                    speedChatActivity.isGroup,
                                                    !speedChatActivity.isOwner
                                                )
                                            } else {
                                                // Not connected: show the offline message resource
                                                val view = presenter.attachedView() as ChatView?
                                                if (view != null) {
                                                    (view as BaseActivity).showMessageResId(R.string.error_load_failed)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    speedChatActivity.ignoreNextScroll = false
                }
            }
            7 -> {
                val speedChatActivity = target as ChatSocketActivity
                if (!speedChatActivity.ignoreNextScroll) {
                    // The same 2 to 99 item window and pageCount rule as kind 6 apply here.
                    if ((speedChatActivity.messageAdapter.items as ArrayList<*>).size in 2..99 && speedChatActivity.pageCount > 0) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                // At the tail, this branch only clears canLoadMore; it makes no
                                // request itself.
                                if (manager.findLastVisibleItemPosition() >= itemCount - 3) {
                                    if (speedChatActivity.canLoadMore) speedChatActivity.canLoadMore = false
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    speedChatActivity.ignoreNextScroll = false
                }
            }
            8 -> {
                val activity = target as ReviewsActivity
                if (!activity.ignoreNextScroll) {
                    if (activity.adapter.items.size > 1) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                if (manager.findLastVisibleItemPosition() >= itemCount - 3 && activity.hasRatings) {
                                    activity.hasRatings = false
                                    // The loading row is switched on before the filters are
                                    // collected and the request is made.
                                    activity.adapter.setAllLoading(true)
                                    // Filters are split in one pass. Selected filters of type
                                    // TYPE_FILTER_SORT go to sortFilters, selected TYPE_FILTER or
                                    // TYPE_FILTER_STATUS filters go to statusFilters, and
                                    // unselected filters or other types are dropped. Example: one
                                    // selected sort filter, one selected status filter and one
                                    // unselected TYPE_FILTER give one entry in each list.
                                    val sortFilters = ArrayList<Filter>()
                                    val statusFilters = ArrayList<Filter>()
                                    for (filter in activity.filters) {
                                        if (filter.isSelect && filter.type == "TYPE_FILTER_SORT") {
                                            sortFilters.add(filter)
                                        } else {
                                            if (filter.isSelect && (filter.type == "TYPE_FILTER" || filter.type == "TYPE_FILTER_STATUS")) {
                                                statusFilters.add(filter)
                                            }
                                        }
                                    }
                                    val who = activity.productId
                                    // With no selected filters, loadRatings gets null for both
                                    // JSON values and both lists. Otherwise it gets the JSON that
                                    // AppUtils builds from each list, plus the lists themselves.
                                    if (sortFilters.isEmpty() && statusFilters.isEmpty()) {
                                        // A null productId sends no request, while the loading row
                                        // stays on and hasRatings stays false.
                                        if (who != null) {
                                            (activity.presenter as RatingsViewModel?)?.loadRatings(
                                                who,
                                                null,
                                                null,
                                                null,
                                                null,
                                                activity.page
                                            )
                                        }
                                    } else {
                                        if (who != null) {
                                            (activity.presenter as RatingsViewModel?)?.loadRatings(
                                                who,
                                                AppUtils.buildFilterSortJson(sortFilters),
                                                AppUtils.buildFilterJsonArray(statusFilters),
                                                sortFilters,
                                                statusFilters,
                                                activity.page
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // If the request throws, the loading row set above stays on and
                            // hasRatings stays false.
                            e.printStackTrace()
                        }
                    }
                } else {
                    activity.ignoreNextScroll = false
                }
            }
            9 -> {
                val activity = target as FavoriteActivity
                if (!activity.ignoreNextScroll) {
                    if (activity.productAdapter.items.size > 1) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                if (manager.findLastVisibleItemPosition() >= itemCount - 3 && activity.requestPage) {
                                    activity.requestPage = false
                                    // The loading animation is shown before the request. If
                                    // presenter is null, no request is made and the animation
                                    // stays visible while requestPage stays false.
                                    activity.binding.loadingAnim.visibility = View.VISIBLE
                                    val sortFilters = ArrayList<Filter>()
                                    val statusFilters = ArrayList<Filter>()
                                    // Favorites split mFilters with the same rules as the reviews
                                    // branches.
                                    for (filter in activity.mFilters) {
                                        if (filter.isSelect && filter.type == "TYPE_FILTER_SORT") {
                                            sortFilters.add(filter)
                                        } else {
                                            if (filter.isSelect && (filter.type == "TYPE_FILTER" || filter.type == "TYPE_FILTER_STATUS")) {
                                                statusFilters.add(filter)
                                            }
                                        }
                                    }
                                    val presenter = (activity.presenter as FavoritePresenter?)
                                    // With no selected filters, refreshFavorites gets a null sort
                                    // JSON, the current mPage and the two empty lists.
                                    if (sortFilters.isEmpty() && statusFilters.isEmpty()) {
                                        presenter?.refreshFavorites(
                                            null,
                                            activity.mPage,
                                            sortFilters,
                                            statusFilters
                                        )
                                    } else if (presenter != null) {
                                        val sortJson = AppUtils.buildFilterSortJson(sortFilters)
                                        AppUtils.buildFilterJsonArray(statusFilters)
                                        // Only the sort JSON is passed. Status filters reach
                                        // refreshFavorites only through the statusFilters list.
                                        presenter.refreshFavorites(
                                            sortJson,
                                            activity.mPage,
                                            sortFilters,
                                            statusFilters
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    activity.ignoreNextScroll = false
                }
            }
            10 -> {
                val activity = target as ReviewsSellerActivity
                if (!activity.ignoreNextScroll) {
                    // The seller reviews branch uses the same steps as kind 8, with canLoadMore as
                    // the gate and sellerId in place of productId.
                    if ((activity.adapter.items as ArrayList<*>).size > 1) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                if (manager.findLastVisibleItemPosition() >= itemCount - 3 && activity.canLoadMore) {
                                    activity.canLoadMore = false
                                    activity.adapter.setAllLoading(true)
                                    val sortFilters = ArrayList<Filter>()
                                    val statusFilters = ArrayList<Filter>()
                                    for (filter in activity.filters) {
                                        if (filter.isSelect && filter.type == "TYPE_FILTER_SORT") {
                                            sortFilters.add(filter)
                                        } else {
                                            if (filter.isSelect && (filter.type == "TYPE_FILTER" || filter.type == "TYPE_FILTER_STATUS")) {
                                                statusFilters.add(filter)
                                            }
                                        }
                                    }
                                    // A null sellerId sends no request, while the loading row
                                    // stays on and canLoadMore stays false.
                                    val who = activity.sellerId
                                    if (sortFilters.isEmpty() && statusFilters.isEmpty()) {
                                        if (who != null) {
                                            (activity.presenter as SellerRatingsPresenter?)?.loadRatings(
                                                who,
                                                null,
                                                null,
                                                null,
                                                null,
                                                activity.page
                                            )
                                        }
                                    } else {
                                        if (who != null) {
                                            (activity.presenter as SellerRatingsPresenter?)?.loadRatings(
                                                who,
                                                AppUtils.buildFilterSortJson(
                                                    sortFilters
                                                ),
                                                AppUtils.buildFilterJsonArray(
                                                    statusFilters
                                                ),
                                                sortFilters,
                                                statusFilters,
                                                activity.page
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    activity.ignoreNextScroll = false
                }
            }
            11 -> {
                val activity = target as TelnoLorActivity
                // For this screen, isListening plays the role of the one-shot skip flag.
                if (!activity.isListening) {
                    // The item count check follows listMode: 0 checks gridAdapter, 1 checks
                    // linearAdapter and 2 checks pagedAdapter. Any other mode never pages.
                    if (((activity.listMode == 0)
                                && (activity.gridAdapter.items as ArrayList<*>).size > 1)
                        || ((activity.listMode == 1)
                                && activity.linearAdapter.items.size > 1)
                        || (activity.listMode == 2 && activity.pagedAdapter.items.size > 1)
                    ) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                if (manager.findLastVisibleItemPosition() >= itemCount - 3) {
                                    // hasMoreData is the gate and is cleared before the loading
                                    // row and the request.
                                    if (activity.hasMoreData) {
                                        activity.hasMoreData = false
                                        // The mode check is repeated so that only the adapter
                                        // currently in use shows its loading state. The request
                                        // below is sent whichever adapter matched.
                                        if (activity.listMode == 0 && (activity.gridAdapter.items as ArrayList<*>).size > 1) {
                                            activity.gridAdapter.setAllLoading(true)
                                        } else if (activity.listMode == 1 && activity.linearAdapter.items.size > 1) {
                                            activity.linearAdapter.updateLoading(true)
                                        } else if (activity.listMode == 2 && activity.pagedAdapter.items.size > 1) {
                                            activity.pagedAdapter.updateLoading(true)
                                        }
                                        (activity.presenter as BenchmarkPresenter?)?.loadBenchmark(
                                            activity.listMode,
                                            activity.nextPage,
                                            activity.gameId
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    activity.isListening = false
                }
            }
            12 -> {
                val activity = target as TorleLiaActivity
                // For this screen, pendingAudio plays the role of the one-shot skip flag.
                if (!activity.pendingAudio) {
                    if ((activity.adapter.items as ArrayList<*>).size > 1) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                // hasLoaded is the gate and is cleared before the loading row is
                                // shown.
                                if ((manager.findLastVisibleItemPosition() >= itemCount - 3) && activity.hasLoaded) {
                                    activity.hasLoaded = false
                                    activity.adapter.setAllLoading(true)
                                    val presenter = (activity.presenter as TorleLiaPresenter?)
                                    if (presenter != null) {
                                        // The game id is read from the intent on each load;
                                        // getStringExtra returns null when the extra is absent.
                                        val gameId = activity.intent.getStringExtra("INTENT_GAME_ID")
                                        // page is copied into a local value first, so the
                                        // coroutine uses the page that was current when this event
                                        // fired.
                                        val page = activity.currentPage
                                        // When offline, only the error message is shown, and
                                        // hasLoaded and the loading row are left as set above.
                                        if (!presenter.dataManager.connect.isConnected) {
                                            // Not connected: show the offline message resource
                                            val view = presenter.attachedView() as TorleLiaView?
                                            if (view != null) {
                                                (view as BaseActivity).showMessageResId(R.string.error_load_failed)
                                            }
                                        } else {
                                            // fetchProducts runs in the presenter's
                                            // viewModelScope. onScrolled returns before it
                                            // finishes, and the work is cancelled if that scope is
                                            // cleared.
                                            presenter.viewModelScope.launch {
                                                presenter.fetchProducts(page, gameId)
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    activity.pendingAudio = false
                }
            }
            else -> {
                val activity = target as TorleLiaWinnersActivity
                // For this screen, initialLoad plays the role of the one-shot skip flag.
                if (!activity.initialLoad) {
                    if (activity.adapter.items.size > 1) {
                        try {
                            val manager = recyclerView.layoutManager as LinearLayoutManager?
                            if (manager != null) {
                                val itemCount = manager.itemCount
                                if (manager.findLastVisibleItemPosition() >= itemCount - 3
                                    && activity.hasMore
                                ) {
                                    // hasMore is cleared first. A null presenter then makes no
                                    // request and leaves the gate closed.
                                    activity.hasMore = false
                                    val presenter = (activity.presenter as TorleLiaWinnersPresenter?)
                                    presenter?.loadWinners(
                                        activity.nextPage,
                                        activity.gameId
                                    )
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            // As in the other branches, a failure after the gate is cleared leaves
                            // hasMore false.
                            e.printStackTrace()
                        }
                    }
                } else {
                    activity.initialLoad = false
                }
            }
        }
    }


}

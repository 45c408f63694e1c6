/*
 * A RecyclerView scroll listener whose behaviour is picked by kind, acting on the target it was
 * built with. Kind 13 casts the target to SearchFragment and asks its SearchPresenter for the next
 * page once the list nears its end. Kind 4 casts it to FastScroller and rewrites that object's
 * fields from the list's current scroll offsets and ranges. Any other kind does nothing. The
 * target is read and written on every scroll event, so it must have the type its kind expects or
 * the cast throws.
 */
package app.paging

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.FastScroller
import kotlin.math.min
import androidx.recyclerview.widget.LinearLayoutManager
import app.search.SearchFragment
import app.search.SearchPresenter

/**
 * The fast-scroller kind (4) that R8 merged into [EndlessScrollListener]; split off from it. It
 * reads and writes members private to RecyclerView's FastScroller, so this file stays out of the
 * build (see README). No app caller builds it. With it, kind 13, the paging of a search screen
 * (app.search.SearchFragment and SearchPresenter) that is not in the project and that no caller
 * builds.
 */
class EndlessScrollListenerLibraryPart(val target: Any, val kind: Int) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            13 -> {
                val activity = target as SearchFragment
                // A set ignoreNextScroll swallows exactly one scroll event and is cleared in the
                // else branch, so that event never pages.
                if (!activity.ignoreNextScroll) {
                    if (activity.selectedTab != activity.noPagingTab) {
                        // Paging runs only on a tab other than noPagingTab, and only when that
                        // tab's adapter holds more than one item.
                        if ((if (activity.selectedTab == 0) activity.firstTabAdapter else activity.secondTabAdapter).itemCount > 1) {
                            try {
                                val manager = recyclerView.layoutManager as LinearLayoutManager?
                                if (manager != null) {
                                    val itemCount = manager.itemCount
                                    // Loads when the last visible row is within three of the end:
                                    // with 20 items, position 17 or later triggers.
                                    if (manager.findLastVisibleItemPosition() >= itemCount - 3) {
                                        if (activity.canLoadMore) {
                                            // canLoadMore is cleared before the request so that
                                            // later scroll events don't start a second load of the
                                            // same page.
                                            activity.canLoadMore = false
                                            (activity.presenter as SearchPresenter?)?.loadPage(
                                                activity.selectedTab, activity.page,
                                                activity.query
                                            )
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    activity.ignoreNextScroll = false
                }
            }
            4 -> {
                // Recompute the fast scroller's thumb positions and sizes
                val mScrollOffsetX = recyclerView.computeHorizontalScrollOffset()
                val mScrollOffsetY = recyclerView.computeVerticalScrollOffset()

                val currentActivity = target as FastScroller

                // The vertical axis counts as scrollable only when the range exceeds r and r is at
                // least a; the horizontal check mirrors it with q.
                val verticalRange = currentActivity.s.computeVerticalScrollRange()
                val residualHeight = verticalRange - currentActivity.r
                val scrollYEnabled = residualHeight > 0 && currentActivity.r >= currentActivity.a
                val horizontalRange = currentActivity.s.computeHorizontalScrollRange()
                val residualWidth = horizontalRange - currentActivity.q
                val scrollXEnabled = residualWidth > 0 && currentActivity.q >= currentActivity.a

                currentActivity.t = scrollYEnabled
                currentActivity.u = scrollXEnabled

                // With neither axis scrollable, f(0) is called unless v is already 0, and no
                // positions are computed.
                if (!(currentActivity.t) && !(currentActivity.u)) {
                    if (currentActivity.v != 0) {
                        currentActivity.f(0)
                    }
                    return
                }

                if (currentActivity.t) {
                    val height = currentActivity.r.toFloat()
                    // Worked example: r=1000, range 4000 and offset 600 give
                    // l=(500+600)*1000/4000=275 and k=min(1000, 1000*1000/4000)=250, the latter in
                    // integer division.
                    currentActivity.l =
                        ((height / 2.0f + mScrollOffsetY) * height / verticalRange).toInt()
                    currentActivity.k =
                        min(currentActivity.r, currentActivity.r * currentActivity.r / verticalRange)
                }

                if (currentActivity.u) {
                    val width = currentActivity.q.toFloat()
                    currentActivity.o =
                        ((width / 2.0f + mScrollOffsetX) * width / horizontalRange).toInt()
                    currentActivity.n =
                        min(currentActivity.q, currentActivity.q * currentActivity.q / horizontalRange)
                }

                // f(1) is called only when v is 0 or 1; any other value of v is left as it is.
                if (currentActivity.v == 0 || currentActivity.v == 1) {
                    currentActivity.f(1)
                }
            }
        }
    }
}

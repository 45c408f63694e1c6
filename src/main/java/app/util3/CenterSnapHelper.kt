/*
 * Snaps a RecyclerView so that the item nearest the middle of the visible area settles centred,
 * and turns a fling into a jump of whole items. findSnapView picks the centred child, or the first
 * or last item when a LinearLayoutManager shows the start or end of the list completely.
 * calculateDistanceToFinalSnap measures how far that child's centre is from the container centre.
 * findTargetSnapPosition turns fling velocity into an item count through computeScrollDistance.
 * The two OrientationHelper fields are cached and rebuilt only when the layout manager changes.
 */
package app.util3

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CenterSnapHelper : SnapHelper() {
    /**
     * Read these through verticalHelper() and horizontalHelper() rather than directly, because
     * either field may be null or bound to an earlier layout manager.
     */
    var verticalHelper: OrientationHelper? = null
    var horizontalHelper: OrientationHelper? = null

    /**
     * Turns a fling into a signed count of items. The SnapHelper base estimates the fling distance
     * in pixels, and that is divided by the average size of one laid-out item. For example,
     * children at positions 3 to 6 spanning 0 to 800 px give 800 / 4 = 200 px per item, so a 1000
     * px fling gives 5 items.
     */
    fun computeScrollDistance(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val out =
            calculateScrollDistance(velocityX, velocityY)
        val childCount = layoutManager.childCount
        var distancePerItem = 1f
        if (childCount != 0) {
            var minPosView: View? = null
            var maxPosView: View? = null
            var minPos = Int.MAX_VALUE
            var maxPos = Int.MIN_VALUE

            // Find the children with the lowest and highest adapter positions
            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i)!!
                val pos = layoutManager.getPosition(child)
                // Children without an adapter position are skipped so they do not widen or narrow
                // the measured span.
                if (pos == RecyclerView.NO_POSITION) {
                    continue
                }
                if (pos < minPos) {
                    minPos = pos
                    minPosView = child
                }
                if (pos > maxPos) {
                    maxPos = pos
                    maxPosView = child
                }
            }

            // Estimate the size of one item from the span between the min and max children.
            if (minPosView != null && maxPosView != null) {
                val start = min(
                    helper.getDecoratedStart(
                        minPosView
                    ), helper.getDecoratedStart(maxPosView)
                )
                val end = max(
                    helper.getDecoratedEnd(
                        minPosView
                    ), helper.getDecoratedEnd(maxPosView)
                )
                val distance = end - start
                if (distance != 0) {
                    // The +1 counts both end items, so positions 3 to 6 are 4 items.
                    distancePerItem = 1f * distance / (maxPos - minPos + 1)
                }
            }
        }

        // When there are no children or the span is zero, distancePerItem stays 1 and pixels count
        // as items; only a negative size stops the jump.
        if (distancePerItem <= 0) {
            return 0
        }

        // Only the larger velocity component is used; callers pass 0 for the other axis, so this
        // picks the active one.
        val scrollDistance: Int = if (abs(out[0]) > abs(out[1])) {
            out[0]
        } else {
            out[1]
        }
        // For example, -450 px at 200 px per item is -2.25 and rounds to -2.
        return Math.round(scrollDistance / distancePerItem)
    }

    override
    /**
     * Returns {x, y} pixel offsets that move targetView's centre onto the container centre; an
     * axis the layout manager cannot scroll gets 0.
     */
    fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out: IntArray =
            IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceFromCenter(
                layoutManager,
                targetView,
                horizontalHelper(
                    layoutManager
                )
            )
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceFromCenter(
                layoutManager,
                targetView,
                verticalHelper(
                    layoutManager
                )
            )
        } else {
            out[1] = 0
        }
        return out
    }

    fun horizontalHelper(
        layoutManager: RecyclerView.LayoutManager
    ): OrientationHelper {
        // The helper is rebuilt when the layout manager differs by identity, because a helper
        // measures through the manager it was created for.
        if (horizontalHelper == null || horizontalHelper?.layoutManager !== layoutManager) {
            horizontalHelper =
                OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    fun verticalHelper(
        layoutManager: RecyclerView.LayoutManager
    ): OrientationHelper {
        if (verticalHelper == null || verticalHelper!!.layoutManager !== layoutManager) {
            verticalHelper =
                OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    override
    /**
     * Vertical wins when both axes scroll, and a layout manager that scrolls neither way gets no
     * snap view.
     */
    fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager.canScrollVertically()) {
            findCenterView(
                layoutManager,
                verticalHelper(
                    layoutManager
                )
            )
        } else if (layoutManager.canScrollHorizontally()) {
            findCenterView(
                layoutManager,
                horizontalHelper(
                    layoutManager
                )
            )
        } else {
            null
        }
    }

    override
    /**
     * Returns the adapter position a fling should settle on, or NO_POSITION whenever a jump cannot
     * be worked out or would be zero items.
     */
    fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        // The scroll vector is needed below to learn which way positions increase, so layout
        // managers that cannot give one get no target.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        val currentPosition: Int
        val currentView =
            findSnapView(layoutManager)
                ?: return RecyclerView.NO_POSITION
        currentPosition = layoutManager.getPosition(currentView)
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }
        val vectorProvider =
            layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider
        // A negative component means positions grow toward the start of that axis, so the item
        // jump below is negated to match the fling direction.
        val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
            ?: // cannot get a vector for the given position.
            return RecyclerView.NO_POSITION
        var hDeltaJump = 0
        var vDeltaJump = 0
        if (layoutManager.canScrollHorizontally()) {
            hDeltaJump = computeScrollDistance(
                layoutManager,
                horizontalHelper(
                    layoutManager
                ), velocityX, 0
            )
            if (vectorForEnd.x < 0) {
                hDeltaJump = -hDeltaJump
            }
        }
        if (layoutManager.canScrollVertically()) {
            vDeltaJump = computeScrollDistance(
                layoutManager,
                verticalHelper(
                    layoutManager
                ), 0, velocityY)
            if (vectorForEnd.y < 0) {
                vDeltaJump = -vDeltaJump
            }
        }
        val deltaJump: Int
        // Only one axis is used, vertical when possible, which matches the axis findSnapView
        // measures on.
        deltaJump = if (layoutManager.canScrollVertically()) vDeltaJump else hDeltaJump
        // A fling too slow to cover one item rounds to 0 and gives no target.
        if (deltaJump == 0) {
            return RecyclerView.NO_POSITION
        }
        // Clamped to the adapter range: current 8 with a jump of -12 becomes 0, and current 8 with
        // a jump of 15 and 20 items becomes 19.
        var targetPos = currentPosition + deltaJump
        if (targetPos < 0) {
            targetPos = 0
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1
        }
        return targetPos
    }

    companion object {
        /**
         * Computes the distance between the center of the target view and the center of the layout.
         *
         * @param layoutManager Layout manager associated with the attached RecyclerView
         * @param targetView The view whose distance is measured
         * @param helper Orientation helper (either vertical or horizontal)
         * @return The signed distance from the layout center to the child center
         */
        @JvmStatic
        fun distanceFromCenter(
            layoutManager: RecyclerView.LayoutManager,
            targetView: View,
            helper: OrientationHelper
        ): Int {
            val childStart = helper.getDecoratedStart(targetView)
            // Decorated measurements include item decorations, so offsets and margins count toward
            // each child's centre.
            val childCenter = childStart + helper.getDecoratedMeasurement(targetView) / 2
            val containerCenter: Int
            // With clipToPadding, the centre is the middle of the padded area: startAfterPadding
            // 16 and totalSpace 300 give 166. Otherwise it is half the end coordinate.
            if (layoutManager.clipToPadding) {
                val containerStart = helper.startAfterPadding
                containerCenter = containerStart + helper.totalSpace / 2
            } else {
                containerCenter = helper.end / 2
            }
            return childCenter - containerCenter
        }

        /**
         * Finds the view closest to the center of layout.
         * Returns the first view if the user is scrolling at the beginning of the content,
         * or the last view if the user is scrolling at the end of the content.
         *
         * @param layoutManager Layout manager associated with the attached RecyclerView
         * @param helper Orientation helper (either vertical or horizontal)
         * @return The child view closest to the layout center extreme items or null (if there are no children)
         */
        @JvmStatic
        fun findCenterView(
            layoutManager: RecyclerView.LayoutManager,
            helper: OrientationHelper
        ): View? {
            if (layoutManager is LinearLayoutManager) {
                val linearLayoutManager =
                    layoutManager
                // The ends are judged on completely visible items only, so a partly clipped first
                // or last item falls through to the nearest-centre search.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    return layoutManager.getChildAt(0)
                }
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    return layoutManager.findViewByPosition(layoutManager.getItemCount() - 1)
                }
            }
            val childCount = layoutManager.getChildCount()
            if (childCount == 0) {
                return null
            }
            var closestChild: View? = null
            val center: Int
            center = if (layoutManager.getClipToPadding()) {
                val startAfterPadding = helper.startAfterPadding
                startAfterPadding + helper.totalSpace / 2
            } else {
                helper.end / 2
            }
            // The comparison is strict, so on a tie the earlier child in layout order wins.
            var absClosest = Int.MAX_VALUE
            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i)
                val childCenter =
                    helper.getDecoratedStart(child) +
                            helper.getDecoratedMeasurement(
                                child
                            ) / 2
                val absDistance =
                    abs(childCenter - center)

                // if child center is closer than previous closest, set it as closest
                if (absDistance < absClosest) {
                    absClosest = absDistance
                    closestChild = child
                }
            }
            return closestChild
        }
    }
}

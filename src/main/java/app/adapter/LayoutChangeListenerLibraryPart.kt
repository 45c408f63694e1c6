/*
 * Handles a view's layout change by the type fixed at construction, casting the target to what
 * that type expects. Type 0 moves an open popup to follow its panel. Type 1 measures the player
 * controls' root, header, side panels and footer, decides whether the controls must go compact,
 * and posts BannerLayoutTask work to run after the current layout pass. Type 2 passes every
 * coordinate on to CarouselLayoutManager.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import com.google.android.material.carousel.CarouselLayoutManager

/**
 * The library kinds (0 to 2: a popup panel, the player controls' banners and Material's
 * CarouselLayoutManager) that R8 merged into [LayoutChangeListener]; split off from it. They reach
 * members private to those libraries and no app caller builds them, so this file stays out of the
 * build (see README).
 */
class LayoutChangeListenerLibraryPart(
    val target: Any,
    val type: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (type) {
            0 -> {
                val panel = target as OptionsPanel
                // Only a size change counts: a view moved 10 px right at the same width and height
                // is skipped.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    val popup = panel.popup
                    if (popup.isShowing) {
                        panel.updatePosition()
                        // The x offset lines the popup's right edge up with the panel's. The
                        // negative y offset lifts the popup above the anchor, and -1 for width and
                        // height keeps the popup's current size.
                        val x = panel.width - popup.width
                        val offset = panel.offset
                        popup.update(view, x - offset, -popup.height - offset, -1, -1)
                    }
                }
            }
            1 -> {
                val banners = target as LoadBannersSuspend
                val root = banners.root
                // Sizes inside the root's padding; these are the room the controls may use.
                val horizontal = root.width - root.paddingLeft - root.paddingRight
                val panel = root.height - root.paddingBottom - root.paddingTop
                val header = banners.header
                val horizontal2 = LoadBannersSuspend.measureWidth(header) - (header?.paddingLeft?.plus(
                    header.paddingRight
                ) ?: 0)
                val vertical = (header?.height?.plus(
                    header.layoutParams.run {
                        if (this is ViewGroup.MarginLayoutParams)
                            topMargin + bottomMargin
                        else 0
                    }
                ) ?: 0) - (header?.paddingTop?.plus(header.paddingBottom) ?: 0)
                val horizontal3 = LoadBannersSuspend.measureWidth(banners.leftPanel)
                // The width the controls need is the larger of the header's inner width and both
                // side panels together: a 300 px header beside panels of 120 and 150 px needs 300.
                val horizontal4 = horizontal2.coerceAtLeast(
                    horizontal3 + LoadBannersSuspend.measureWidth(banners.rightPanel)
                )

                val footer = banners.footer?.height?.plus(banners.footer!!.layoutParams.run {
                    if (this is ViewGroup.MarginLayoutParams)
                        topMargin + bottomMargin
                    else 0
                }) ?: 0

                // Compact when the controls no longer fit beside and between the bars
                val compact = !((horizontal > horizontal4) && (panel > (footer * 2) + vertical))

                // Compact needs height above twice the footer plus the header: a 40 px footer and
                // 60 px header need more than 140 px. The task is posted only when compact flips,
                // so repeated layouts queue nothing.
                if (banners.compact != compact) {
                    banners.compact = compact
                    view.post(BannerLayoutTask(banners, 1))
                }

                // In the full layout, a width change alone still posts task 2 to lay the bars out
                // again.
                if (!banners.compact && right - left != oldRight - oldLeft) {
                    view.post(BannerLayoutTask(banners, 2))
                }
            }
            2 -> CarouselLayoutManager.e(
                target as CarouselLayoutManager,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )

        }
    }
}

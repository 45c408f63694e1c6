/*
 * Builds a real horizontal RecyclerView of fixed-size views under Robolectric. It checks which
 * banner CenterSnapHelper picks and how far the helper moves it.
 */
package app.util3

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The home banner carousel (HomeItemBinder) snaps with CenterSnapHelper: 400 px banners in a
// 1000 px wide list.
@RunWith(RobolectricTestRunner::class)
class CenterSnapHelperTest {

    private fun bannerList(): Pair<RecyclerView, LinearLayoutManager> {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.layoutManager = layoutManager
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(400, 200)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 10
        }
        // Exact 1000 by 200 px measure and layout places 400 px children at 0, 400 and 800.
        // Without it the layout manager has no children to snap.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1000, 200)
        return list to layoutManager
    }

    @Test
    fun snapsTheBannerNearestTheCentreAndKeepsTheFirstAtTheStart() {
        val (list, layoutManager) = bannerList()
        val snap = CenterSnapHelper()

        // At the start the first banner stays put, although the second one is nearer the centre.
        assertEquals(0, layoutManager.getPosition(snap.findSnapView(layoutManager)!!))

        // Scrolled 650 px: banner 2 spans 150..550 (centre 350), banner 3 spans 550..950 (750).
        list.scrollBy(650, 0)
        val target = snap.findSnapView(layoutManager)!!
        // The list's centre is at 500: banner 2 is 150 px off it and banner 3 is 250 px off, so
        // banner 2 wins.
        assertEquals(2, layoutManager.getPosition(target))
        // Moving centre 350 to 500 takes a scroll of -150 px, back to the left; the vertical part
        // is 0 on a horizontal list.
        assertArrayEquals(intArrayOf(-150, 0), snap.calculateDistanceToFinalSnap(layoutManager, target))
    }
}

/*
 * Works as an Int-to-Unit callback that writes a count into one cart tab's title through
 * CartFragment.appendCount. An index of 0 updates tab 0 with the orders label, and any other index
 * updates tab 1 with the single orders label.
 */
package app.cart.view

import android.widget.TextView
import com.zalrivex.social.R
import com.zalrivex.social.views.main.ui.cart.CartFragment

class TabCountUpdater(
    private val fragment: CartFragment,
    private val index: Int
) : Function1<Int?, Unit> {
    override fun invoke(count: Int?) {
        try {
            // Returns without changing anything when the binding or pager is null.
            val currentPagerIndex = fragment.binding?.pager?.currentItem ?: return
            when (index) {
                0 -> {
                    // Both branches target tab 0, because getTabAt(currentPagerIndex) is
                    // getTabAt(0) when the index is 0, so the page on screen does not change the
                    // result.
                    if (currentPagerIndex == 0) {
                        fragment.binding?.tabLayout?.getTabAt(currentPagerIndex)?.customView?.findViewById<TextView?>(
                            R.id.title
                        )?.text =
                            CartFragment.appendCount(fragment.getString(R.string.orders), count)
                    } else {
                        fragment.binding?.tabLayout?.getTabAt(0)?.customView?.findViewById<TextView?>(
                            R.id.title
                        )?.text =
                            CartFragment.appendCount(fragment.getString(R.string.orders), count)
                    }
                }
                else -> {
                    // Likewise, both branches here write to tab 1.
                    if (currentPagerIndex == 1) {
                        fragment.binding?.tabLayout?.getTabAt(currentPagerIndex)?.customView?.findViewById<TextView?>(
                            R.id.title
                        )?.text =
                            CartFragment.appendCount(fragment.getString(R.string.single_orders), count)
                    } else {
                        fragment.binding?.tabLayout?.getTabAt(1)?.customView?.findViewById<TextView?>(
                            R.id.title
                        )?.text =
                            CartFragment.appendCount(fragment.getString(R.string.single_orders), count)
                    }
                }
            }

        } catch (e: Exception) {
            // An exception, such as getString on a fragment no longer attached, is only printed,
            // and the title keeps its previous text.
            e.printStackTrace()
        }
    }
}

/*
 * Drives a tap-target guide sequence for one of two screens, chosen by mType, and reacts to its
 * step, cancel and finish callbacks. For type 7, step and cancel call markGuideShown on the
 * activity. For any other type, step moves the orders screen to the tab that matches the target
 * shown, and cancel or finish turns off the orders-guide preference. mTarget must be set to the
 * matching screen before the sequence runs.
 */
package app.compat

import orders.OrdersViewModel
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget
import com.getkeepsafe.taptargetview.TapTargetSequence.Listener as TargetListener
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.orders.OrdersFragment

class MultiTypeHandler : TargetListener {

    /**
     * When mType is 7, the guide callbacks treat mTarget as MainActivity. Any other value treats
     * it as OrdersFragment.
     */
    @JvmField
    val mType: Int

    /**
     * Must hold the type that mType selects, because each callback casts it without a check and a
     * mismatch throws ClassCastException.
     */
    @JvmField
    var mTarget: Any? = null

    constructor(target: Any?, type: Int) {
        mType = type
        mTarget = target
    }

    /**
     * Target ids 1 to 4 move to the tab with the same index (id 3 selects tab 3), id 5 calls
     * selectMainTab, and any other id does nothing.
     */
    override fun onSequenceStep(newTarget: ShowcaseTarget, targetClicked: Boolean) {
        when (mType) {
            7 -> (mTarget as MainActivity).markGuideShown()
            else -> {
                val index = newTarget.id()
                val ordersFragment = mTarget as OrdersFragment
                if (index == 1) {
                    try {
                        // The indicator and the pager are moved together so that they stay in
                        // step, and if binding is null both calls are skipped.
                        ordersFragment.binding?.tabLayout?.setScrollPosition(1, 0.0f, true)
                        ordersFragment.binding?.viewPager?.setCurrentItem(1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (index == 2) {
                    try {
                        ordersFragment.binding?.tabLayout?.setScrollPosition(2, 0.0f, true)
                        ordersFragment.binding?.viewPager?.setCurrentItem(2)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (index == 3) {
                    try {
                        ordersFragment.binding?.tabLayout?.setScrollPosition(3, 0.0f, true)
                        ordersFragment.binding?.viewPager?.setCurrentItem(3)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (index == 4) {
                    try {
                        ordersFragment.binding?.tabLayout?.setScrollPosition(4, 0.0f, true)
                        ordersFragment.binding?.viewPager?.setCurrentItem(4)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (index == 5) {
                    OrdersFragment.selectMainTab(ordersFragment)
                }
            }
        }
    }

    /**
     * Cancelling on target id 1 keeps the current tab, and cancelling on any other id returns to
     * the main tab.
     */
    override fun onSequenceCanceled(positionDiscontinuityInfo: ShowcaseTarget) {
        when (mType) {
            7 -> (mTarget as MainActivity).markGuideShown()
            else -> {
                val ordersFragment = mTarget as OrdersFragment
                // If the view model is null, the preference is left unchanged.
                val viewModel = ordersFragment.viewModel as OrdersViewModel?
                viewModel?.preferences?.setShowGuideOrders(false)
                if (positionDiscontinuityInfo.id() != 1) {
                    OrdersFragment.selectMainTab(ordersFragment)
                }
            }
        }
    }

    /**
     * The type 7 branch does nothing here, so its markGuideShown call happens only on step or
     * cancel.
     */
    override fun onSequenceFinish() {
        when (mType) {
            7 -> {
            }

            else -> {
                val ordersFragment = mTarget as OrdersFragment
                val viewModel = ordersFragment.viewModel as OrdersViewModel?
                viewModel?.preferences?.setShowGuideOrders(false)
            }
        }
    }
}

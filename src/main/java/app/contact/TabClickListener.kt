package app.contact

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ColorResolver
import com.zalrivex.social.views.main.MainActivity
import kotlin.jvm.internal.Ref

/**
 * mode selects one of three tab states. Every shown call passes null as the theme to getDrawable.
 */
class TabClickListener(
    val headerLayout: LinearLayout,
    val footerLayout: LinearLayout,
    val iconFirst: ImageView,
    val activity: MainActivity,
    val iconSecond: ImageView,
    val labelFirst: TextView,
    val labelSecond: TextView,
    val stateRef: Ref.IntRef,
    val iconThird: ImageView,
    val labelThird: TextView,
    val containerLayout: LinearLayout,
    val mode: Int,
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // All three branches set the same backgrounds and label colors. They differ only in the
        // drawables for the three icons and the value stored in stateRef.
        when (mode) {
            0 -> {
                // The header and footer share one background, and the container gets its own.
                headerLayout.setBackgroundResource(2131100927)
                footerLayout.setBackgroundResource(2131100927)
                iconFirst.setImageDrawable(
                    activity.getResources().getDrawable(2131232602, null)
                )
                iconSecond.setImageDrawable(
                    activity.getResources().getDrawable(2131232604, null)
                )
                labelFirst.setTextColor(
                    ColorResolver.getColor(activity.getResources(), 2131099810)
                )
                labelSecond.setTextColor(
                    ColorResolver.getColor(activity.getResources(), 2131099810)
                )
                // Mode 0 stores 5, mode 1 stores 3, and any other mode stores 1. Whoever holds
                // stateRef reads the chosen value.
                stateRef.element = 5
                iconThird.setImageDrawable(
                    activity.getResources().getDrawable(2131232605, null)
                )
                // The third label uses a different color from the first two.
                labelThird.setTextColor(
                    ColorResolver.getColor(activity.getResources(), 2131100947)
                )
                containerLayout.setBackgroundResource(2131232249)
            }

            1 -> {
                headerLayout.setBackgroundResource(2131100927)
                footerLayout.setBackgroundResource(2131100927)
                iconFirst.setImageDrawable(
                    activity.getResources().getDrawable(2131232606, null)
                )
                iconSecond.setImageDrawable(
                    activity.getResources().getDrawable(2131232602, null)
                )
                labelFirst.setTextColor(
                    ColorResolver.getColor(activity.getResources(), 2131099810)
                )
                labelSecond.setTextColor(
                    ColorResolver.getColor(activity.getResources(), 2131099810)
                )
                stateRef.element = 3
                iconThird.setImageDrawable(
                    activity.getResources().getDrawable(2131232603, null)
                )
                labelThird.setTextColor(
                    ColorResolver.getColor(activity.getResources(), 2131100947)
                )
                containerLayout.setBackgroundResource(2131232249)
            }

            else -> {
                headerLayout.setBackgroundResource(2131100927)
                footerLayout.setBackgroundResource(2131100927)
                iconFirst.setImageDrawable(
                    activity.getResources().getDrawable(2131232606, null)
                )
                iconSecond.setImageDrawable(
                    activity.getResources().getDrawable(2131232604, null)
                )
                labelFirst.setTextColor(
                    ColorResolver.getColor(activity.getResources(), 2131099810)
                )
                labelSecond.setTextColor(
                    ColorResolver.getColor(activity.getResources(), 2131099810)
                )
                stateRef.element = 1
                iconThird.setImageDrawable(
                    activity.getResources().getDrawable(2131232601, null)
                )
                labelThird.setTextColor(
                    ColorResolver.getColor(activity.getResources(), 2131100947)
                )
                containerLayout.setBackgroundResource(2131232249)
            }
        }
    }
}

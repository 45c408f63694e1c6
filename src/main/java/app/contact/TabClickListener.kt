/*
 * Marks one of three face options as selected in a rating row. Each click paints the header and
 * footer white and gives the first and second slots unselected faces with the inactive text
 * colour. It highlights the third slot with a selected face, brand text colour and selected
 * background, and writes a score into stateRef. mode picks the face: 0 gives happy with 5, 1 gives
 * neutral with 3, and any other value gives sad with 1.
 */
package app.contact

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ColorResolver
import com.zalrivex.social.views.main.MainActivity
import kotlin.jvm.internal.Ref
import com.zalrivex.social.R

/**
 * The third icon, label and container must be the tapped option's views, because that slot always
 * gets the selected look while the first and second slots get the other two faces. For example,
 * mode 1 puts happy in the first slot, sad in the second and selected neutral in the third.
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
        when (mode) {
            0 -> {
                headerLayout.setBackgroundResource(R.color.surface_white)
                footerLayout.setBackgroundResource(R.color.surface_white)
                iconFirst.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_face_sad, null)
                )
                iconSecond.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_face_neutral, null)
                )
                labelFirst.setTextColor(
                    ColorResolver.getColor(activity.getResources(), R.color.tab_inactive_text)
                )
                labelSecond.setTextColor(
                    ColorResolver.getColor(activity.getResources(), R.color.tab_inactive_text)
                )
                // stateRef only ever receives 5, 3 or 1 from this listener; 2 and 4 are never
                // written here.
                stateRef.element = 5
                iconThird.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_face_happy_selected, null)
                )
                labelThird.setTextColor(
                    ColorResolver.getColor(activity.getResources(), R.color.text_on_brand)
                )
                containerLayout.setBackgroundResource(R.drawable.bg_tab_selected)
            }

            1 -> {
                headerLayout.setBackgroundResource(R.color.surface_white)
                footerLayout.setBackgroundResource(R.color.surface_white)
                iconFirst.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_face_happy, null)
                )
                iconSecond.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_face_sad, null)
                )
                labelFirst.setTextColor(
                    ColorResolver.getColor(activity.getResources(), R.color.tab_inactive_text)
                )
                labelSecond.setTextColor(
                    ColorResolver.getColor(activity.getResources(), R.color.tab_inactive_text)
                )
                // mode 1 pairs the neutral face with 3, the middle of the three scores.
                stateRef.element = 3
                iconThird.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_face_neutral_selected, null)
                )
                labelThird.setTextColor(
                    ColorResolver.getColor(activity.getResources(), R.color.text_on_brand)
                )
                containerLayout.setBackgroundResource(R.drawable.bg_tab_selected)
            }

            else -> {
                headerLayout.setBackgroundResource(R.color.surface_white)
                footerLayout.setBackgroundResource(R.color.surface_white)
                iconFirst.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_face_happy, null)
                )
                iconSecond.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_face_neutral, null)
                )
                labelFirst.setTextColor(
                    ColorResolver.getColor(activity.getResources(), R.color.tab_inactive_text)
                )
                labelSecond.setTextColor(
                    ColorResolver.getColor(activity.getResources(), R.color.tab_inactive_text)
                )
                // Any mode other than 0 or 1, including negative values, selects the sad face and
                // writes 1.
                stateRef.element = 1
                iconThird.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_face_sad_selected, null)
                )
                labelThird.setTextColor(
                    ColorResolver.getColor(activity.getResources(), R.color.text_on_brand)
                )
                containerLayout.setBackgroundResource(R.drawable.bg_tab_selected)
            }
        }
    }
}

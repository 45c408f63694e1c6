package app.adapters

import android.animation.Animator
import android.view.View
import com.zalrivex.social.views.main.ui.home.HomeFragment

/**
 * Hides the fragment's empty-state animation view, and the loading animation it listens to, once
 * the animation ends.
 */
class HideOnEndListener(val fragment: HomeFragment) : Animator.AnimatorListener {
    /**
     * A cancelled animation leaves the empty-state view visible. Only a normal end hides it.
     */
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        try {
            // A null binding, once the fragment's view is gone, skips the hide. Other exceptions
            // are printed.
            fragment.binding?.emptyAnimation?.visibility = View.GONE
            fragment.binding?.loadingAnimation?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {
    }
}

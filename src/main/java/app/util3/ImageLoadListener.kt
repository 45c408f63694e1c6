/*
 * Glide drawable listener for the refer screen: failures are logged, and a successful load updates
 * that screen when a handler is given. On success the handler is used as a ReferActivity: the
 * right image is shown, the left image is tinted black, countMesrat is called with "Detail", and a
 * pending refer sheet is opened. Both callbacks return false, so Glide still delivers the result
 * to its target.
 */
package app.util3

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.load.engine.GlideException
import com.zalrivex.social.R
import com.zalrivex.social.views.refer.ReferActivity

import app.refer.ReferHandler
import app.refer.ReferViewModel

import app.res.ColorResolver
import logging.AppLogger as Logger
import com.bumptech.glide.request.RequestListener as LoadListener
import com.bumptech.glide.load.DataSource as ImageDataSource
import com.bumptech.glide.request.target.Target as ImageTarget

class ImageLoadListener(private val handler: ReferHandler?) : LoadListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: ImageTarget<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        val log = "Error ===" + e
        Logger.tree.log(6, "LogAppDemo : " + log)
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: ImageTarget<Drawable>?,
        dataSource: ImageDataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (handler != null) {
            // The cast throws ClassCastException if the handler is any ReferHandler other than a
            // ReferActivity.
            val activity = handler as ReferActivity
            activity.binding.imageRight.visibility = View.VISIBLE
            activity.binding.imageLeft.setColorFilter(
                ColorResolver.getColor(
                    activity.resources, R.color.black
                ), PorterDuff.Mode.SRC_IN
            )
            val dataManager = (activity.viewModel as ReferViewModel?)?.dataManager
            dataManager?.countMesrat("Detail")
            // isReferOpen is cleared before showReferSheet, so a later successful load does not
            // open the sheet again.
            if (activity.isReferOpen) {
                activity.isReferOpen = false
                activity.showReferSheet()
            }
        }
        return false
    }

}

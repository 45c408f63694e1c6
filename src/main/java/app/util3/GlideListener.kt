/*
 * Logs Glide drawable load failures at priority 6 with the exception text and does nothing extra
 * on success. Both callbacks return false, so Glide still passes the result or error on to its
 * target.
 */
package app.util3

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.engine.GlideException

import logging.AppLogger as Logger
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideListener(private val type : Int) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        if(type == 0) {
            val log = "Error ===" + e
            Logger.tree.log(6, "LogAppDemo : " + log)
        } else {
            val log = "Error ===" + e
            Logger.tree.log(6, "LogAppDemo : " + log)
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves the drawable to be set on the target as usual.
        return false
    }

}

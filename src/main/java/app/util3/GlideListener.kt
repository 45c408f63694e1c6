package app.util3

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.engine.GlideException

import logging.AppLogger as Logger
import request.LoadListener
import source.ImageDataSource
import target.ImageTarget

class GlideListener(private val type : Int) : LoadListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: ImageTarget<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Both branches log the same text; a null exception logs as "Error ===null".
        if(type == 0) {
            val log = "Error ===" + e
            Logger.tree.log(6, "LogAppDemo : " + log)
        } else {
            val log = "Error ===" + e
            Logger.tree.log(6, "LogAppDemo : " + log)
        }
        // Returning false leaves the event unhandled, so the target still gets its normal update.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: ImageTarget<Drawable>?,
        dataSource: ImageDataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Not consumed here; the resource is delivered to the target as usual.
        return false
    }

}

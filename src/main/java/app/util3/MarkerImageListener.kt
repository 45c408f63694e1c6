/*
 * On either load failure or success, this Glide bitmap listener posts a MarkerAnimator to the main
 * looper after 100 ms. The animator gets the given position, padding, marker view and flag. The
 * fragment comes from the presenter's view, cast first to SocialViewCallback and then to
 * SocialFragment. With no presenter or no view, nothing is posted. The loaded bitmap is not used
 * here, and both callbacks return false.
 */
package app.util3

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View

import com.bumptech.glide.load.engine.GlideException
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.google.android.gms.maps.model.LatLng

import app.social.groupmap.GroupMapPresenter
import app.social.groupmap.SocialViewCallback
import app.social.groupmap.MarkerAnimator

import com.bumptech.glide.request.RequestListener as LoadListener
import com.bumptech.glide.load.DataSource as ImageDataSource
import com.bumptech.glide.request.target.Target as ImageTarget

class MarkerImageListener(
    private val presenter: GroupMapPresenter?,
    private val latLng: LatLng,
    private val padding: Int?,
    private val markerView: View,
    private val value : Boolean
) : LoadListener<Bitmap> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: ImageTarget<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // A null presenter gives null through the safe call, so the cast to a nullable type
        // succeeds and the block is skipped.
        val instance = presenter?.getView() as SocialViewCallback?
        if (instance != null) {
            val fragment = instance as SocialFragment
            // A new Handler on the main looper makes the animator run on the UI thread, whatever
            // thread the callback arrives on.
            Handler(Looper.getMainLooper()).postDelayed(
                MarkerAnimator(fragment, latLng, padding, markerView, value),
                100L
            )
        }
        return false
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: Any,
        target: ImageTarget<Bitmap>?,
        dataSource: ImageDataSource,
        isFirstResource: Boolean
    ): Boolean {
        val instance = presenter?.getView() as SocialViewCallback?
        if (instance != null) {
            val fragment = instance as SocialFragment
            Handler(Looper.getMainLooper()).postDelayed(
                MarkerAnimator(fragment, latLng, padding, markerView, value),
                100L
            )
        }
        return false
    }

}

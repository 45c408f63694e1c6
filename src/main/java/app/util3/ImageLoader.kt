/*
 * Loads remote, drawable-resource and map-marker images into views through Glide. Every request
 * gets a spinning CircularProgressDrawable placeholder, a centre crop and a 12-second timeout.
 * Each load method builds its request with the constructor's Context, and URL loads first pass the
 * address through resolveUrl. Most then go through loadWithPlaceholder for the shared options and
 * a GlideListener, while marker images go as bitmaps to a MarkerImageListener carrying the
 * marker's map data. Each load catches any exception and only prints the stack trace, so the
 * caller gets no error back.
 */
package app.util3

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.social.groupmap.GroupMapPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.countries.CountrySpec
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.imageview.ShapeableImageView

class ImageLoader {

    /**
     * The constructor sets this, and every load force-unwraps it, so a null context makes later
     * loads throw inside their try blocks and do nothing.
     */
    var context: Context? = null
    val mode: Int


    fun loadCountryImage(countryIconUrl: String?, view: View, country: CountrySpec?) {

        ///applying country image on view
        try {
            val url = resolveUrl(countryIconUrl, false)


            val requestBuilder = Glide.with(
                context!!
            ).load(url)
            // The view must be a ShapeableImageView; otherwise the cast throws and is caught
            // below.
            loadWithPlaceholder(requestBuilder, false, countryIconUrl).into(view as ShapeableImageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadShapedImage(avatarUrl: String?, view: View, shape: Int) {

        ///applying image on view
        try {
            val url = resolveUrl(avatarUrl, false)


            val imageRequest: RequestBuilder<Drawable> = Glide.with(
                context!!
            ).load(url)
            val requestBuilder = loadWithPlaceholder(imageRequest, true, avatarUrl)
            // Shape 1 requires a ShapeableImageView, while any other value accepts a plain
            // ImageView.
            if (shape == 1) {
                requestBuilder.into(view as ShapeableImageView)
            } else {
                requestBuilder.into(view as ImageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadResizedImage(url: String?, imageView: ImageView?) {

        ///applying resized image on view
        try {
            val resolvedUrl = resolveUrl(url, false)

            val requestBuilder: RequestBuilder<Drawable> = Glide.with(context!!)
                .load(resolvedUrl).override(1080, 750)

            loadWithPlaceholder(
                requestBuilder,
                true, url
            ).into(imageView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadMarkerImage(locationImageUrl: String?, markerIcon: ImageView?, viewModel: GroupMapPresenter?, latLng: LatLng, markerLevel: Int?, marker: View?, isCurrent: Boolean) {

        ///applying group map image on view
        try {
            val currentContext = context!!
            val progressDrawables = CircularProgressDrawable(currentContext)
            progressDrawables.strokeWidth = 5f
            progressDrawables.centerRadius = 30f
            progressDrawables.setColorSchemeColors(ContextCompat.getColor(currentContext, R.color.primary))
            progressDrawables.start()

            val url = resolveUrl(locationImageUrl, false)

            val requestBuilder = Glide.with(currentContext)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(progressDrawables)
                .centerCrop()
                .timeout(12000)

            requestBuilder.listener(
                MarkerImageListener(
                    viewModel,
                    latLng,
                    markerLevel,
                    marker!!,
                    isCurrent,
                )
            ).into(
                markerIcon!!
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadThumbnailImage(view: View, avatar: String?) {


        ///applying image on view
        try {
            val url = resolveUrl(avatar, false)

            val mainImageRequest: RequestBuilder<Drawable> = Glide.with(
                context!!
            ).load(
                ""
            )
            val thumbnailRequest: RequestBuilder<Drawable> = Glide.with(
                context!!
            ).load(
                url
            )
            val requestBuilder = loadWithPlaceholder(
                mainImageRequest.thumbnail(thumbnailRequest), true, avatar
            )
            requestBuilder.into(view as ImageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadResourceImage(resource: Int?, view: View) {
        ///applying image on view
        try {
            // Resource ids skip resolveUrl, and the null imageUrl selects DiskCacheStrategy.DATA.
            loadWithPlaceholder(
                Glide.with(context!!)
                    .load(resource), false, null
            ).into(view as ImageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    constructor(context: Context) {
        mode = 0
        this.context = context
    }

    /**
     * Applies the loading spinner placeholder, disk cache strategy, timeout and listener to a Glide request.
     */
    fun loadWithPlaceholder(
        requestBuilder: RequestBuilder<Drawable>, isCircle: Boolean, imageUrl: String?
    ): RequestBuilder<Drawable> {
        // isCircle only adds a cross-fade and chooses GlideListener(0) over GlideListener(1). The
        // disk strategy is tested on the unresolved imageUrl: "a/b.jpg" contains a dot and gets
        // NONE, while a value without a dot keeps the source data with DATA.
        val currentContext = context!!
        val drawables = CircularProgressDrawable(currentContext)
        drawables.strokeWidth = 5f
        drawables.centerRadius = 30f
        drawables.setColorSchemeColors(ContextCompat.getColor(currentContext, R.color.primary))
        drawables.start()

        // urls containing a dot get a different disk cache strategy than other models
        return if (isCircle) requestBuilder
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(if (imageUrl != null && imageUrl.contains(".")) DiskCacheStrategy.NONE else DiskCacheStrategy.DATA)
            .placeholder(drawables)
            .centerCrop()
            .timeout(12000)
            .listener(GlideListener(0))
        else requestBuilder
            .diskCacheStrategy(if (imageUrl != null && imageUrl.contains(".")) DiskCacheStrategy.NONE else DiskCacheStrategy.DATA)
            .placeholder(drawables)
            .centerCrop()
            .timeout(12000)
            .listener(GlideListener(1))
    }

    companion object {
        @JvmStatic
        fun resolveUrl(url: String?, isLocalBackend: Boolean): String? {
            // A string containing both "http" and a dot is only trimmed. Anything else is trimmed
            // and prefixed with the media base, or with nothing when isLocalBackend is true, so "
            // p/7.png " becomes the base plus "p/7.png". Null stays null.
            return if (url == null) null else if (url.contains("http") && url.contains(".")) url.trim() else
                (if (isLocalBackend) "" else "https://media-storage.example/") + url.trim()
        }
    }
}

package app.util3

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.imagemodel.ModelLoader
import app.imagemodel.ModelLoaderFactory
import app.imagemodel.MultiModelLoaderFactory
import app.imagemodel.ResourceIdLoader
import app.imagemodel.ResourceModelLoader
import app.imagemodel.ResourceOpener
import app.social.groupmap.GroupMapPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.countries.CountrySpec
import com.google.android.datatransport.runtime.DaggerTransportRuntimeComponent
import com.google.android.datatransport.runtime.ExecutionModule_ExecutorFactory
import com.google.android.datatransport.runtime.TransportRuntime_Factory
import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory
import com.google.android.datatransport.runtime.dagger.internal.Preconditions
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler_Factory
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory
import com.google.android.datatransport.runtime.scheduling.SchedulingModule_WorkSchedulerFactory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader_Factory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_PackageNameFactory
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.imageview.ShapeableImageView

/**
 * Serves both as a Glide helper that fills views and as a factory of Int-keyed model loaders. The
 * mode value only affects createModelLoader.
 */
class ImageLoader : ModelLoaderFactory<Int, Any>, ResourceOpener<Drawable> {

    /**
     * Every load method dereferences this with !!, so while it is null each load throws inside its
     * try, only the stack trace is printed, and nothing is shown.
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
            // A view that is not a ShapeableImageView throws ClassCastException, which the catch
            // absorbs, so nothing loads. Passing false means no cross-fade, and the listener gets
            // 1.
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
            // Shape 1 needs a ShapeableImageView. Any other value accepts any ImageView.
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

            // The image is decoded at a fixed 1080 x 750 whatever the view's size.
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
            // This repeats the spinner setup of loadWithPlaceholder because this request is a
            // bitmap request, which loadWithPlaceholder, taking only RequestBuilder<Drawable>,
            // cannot accept.
            val progressDrawables = CircularProgressDrawable(currentContext)
            progressDrawables.strokeWidth = 5f
            progressDrawables.centerRadius = 30f
            progressDrawables.setColorSchemeColors(ContextCompat.getColor(currentContext, R.color.primary))
            progressDrawables.start()

            val url = resolveUrl(locationImageUrl, false)

            // The timeout is in milliseconds, so 12000 is 12 seconds, the same as in
            // loadWithPlaceholder.
            val requestBuilder = Glide.with(currentContext)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.b)
                .placeholder(progressDrawables)
                .f()
                .timeout(12000)

            // The listener must be attached before into(), because Glide starts the request there.
            requestBuilder.listener(
                MarkerImageListener(
                    viewModel,
                    latLng,
                    markerLevel,
                    marker,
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
            // The resolved avatar url goes to the thumbnail request, not to the outer one.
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
            // imageUrl is null here, so loadWithPlaceholder always picks the disk cache strategy
            // for models without a dot.
            loadWithPlaceholder(
                Glide.with(context!!)
                    .load(resource), false, null
            ).into(view as ImageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaves context null, so only createModelLoader is usable. Mode 1 falls to the default
     * branch.
     */
    constructor() {
        mode = 1
    }

    /**
     * Modes 3, 4 and 5 have their own loaders. Every other value gets ResourceIdLoader with 2.
     */
    constructor(context: Context?, mode: Int) {
        this.mode = mode
        this.context = context
    }

    /**
     * Mode 0 also takes the default branch of createModelLoader.
     */
    constructor(context: Context) {
        mode = 0
        this.context = context
    }

    override
    fun getDataClass(): Class<Drawable> {
        return Drawable::class.java
    }



    override
    fun loadDrawable(resourceId: Int, theme: Resources.Theme?, resources: Resources?): Drawable? {
        return DrawableDecoderCompat.getDrawable(context, context, resourceId,
            theme)
    }


    override
    fun releaseResource(data: Drawable?) {
        // drawables need no explicit release
    }

    override
    fun createModelLoader(multiFactory: MultiModelLoaderFactory): ModelLoader<Int, Any> {
        return when (mode) {
            // Mode 3 passes this instance as the opener, so drawables come from loadDrawable.
            3 -> ResourceModelLoader(
                context, this
            )

            4 -> ResourceIdLoader(
                context,
                0
            )

            5 -> {
                // javaObjectType gives the boxed Integer class, which must match the Integer key
                // under which loaders are registered. The primitive int class would not match.
                val concreteLoader = multiFactory.build(
                    Int::class.javaObjectType,
                    AssetFileDescriptor::class.java
                )
                ResourceModelLoader(context, concreteLoader)
            }

            else -> ResourceIdLoader(context, 2)
        }
    }

    /**
     * Builds the transport runtime component from the application context.
     */
    fun build(): DaggerTransportRuntimeComponent {
        // Throws when context is null, before any provider is wired.
        Preconditions.checkBuilderRequirement(context, Context::class.java)
        val component = DaggerTransportRuntimeComponent()
        // Providers wrapped in DoubleCheck create their instance once and then reuse it. The plain
        // factories create a new one on each get. Each provider must be assigned before a later
        // create() call receives it.
        component.executorProvider = DoubleCheck.provider(ExecutionModule_ExecutorFactory.create())
        component.setApplicationContextProvider = InstanceFactory.create(context)
        val creationContextFactory = CreationContextFactory_Factory.create(
            component.setApplicationContextProvider, TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create()
        )
        component.metadataBackendRegistryProvider = DoubleCheck.provider(
            MetadataBackendRegistry_Factory.create(component.setApplicationContextProvider, creationContextFactory)
        )
        component.schemaManagerProvider = SchemaManager_Factory.create(
            component.setApplicationContextProvider, EventStoreModule_DbNameFactory.create(), EventStoreModule_SchemaVersionFactory.create()
        )
        component.packageNameProvider = DoubleCheck.provider(
            EventStoreModule_PackageNameFactory.create(component.setApplicationContextProvider)
        )
        // A single event store instance is shared by the scheduler, uploader and work initializer,
        // each of which takes it for several parameters.
        component.sQLiteEventStoreProvider = DoubleCheck.provider(
            SQLiteEventStore_Factory.create(
                TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create(), EventStoreModule_StoreConfigFactory.create(),
                component.schemaManagerProvider, component.packageNameProvider
            )
        )
        val config = SchedulingConfigModule_ConfigFactory.create(TimeModule_EventClockFactory.create())
        component.workSchedulerProvider = SchedulingModule_WorkSchedulerFactory.create(
            component.setApplicationContextProvider, component.sQLiteEventStoreProvider, config, TimeModule_UptimeClockFactory.create()
        )
        component.defaultSchedulerProvider = DefaultScheduler_Factory.create(
            component.executorProvider, component.metadataBackendRegistryProvider, component.workSchedulerProvider,
            component.sQLiteEventStoreProvider, component.sQLiteEventStoreProvider
        )
        component.uploaderProvider = Uploader_Factory.create(
            component.setApplicationContextProvider, component.metadataBackendRegistryProvider, component.sQLiteEventStoreProvider,
            component.workSchedulerProvider, component.executorProvider, component.sQLiteEventStoreProvider,
            TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create(), component.sQLiteEventStoreProvider
        )
        component.workInitializerProvider = WorkInitializer_Factory.create(
            component.executorProvider, component.sQLiteEventStoreProvider, component.workSchedulerProvider, component.sQLiteEventStoreProvider
        )
        component.transportRuntimeProvider = DoubleCheck.provider(
            TransportRuntime_Factory.create(
                TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create(),
                component.defaultSchedulerProvider, component.uploaderProvider, component.workInitializerProvider
            )
        )
        return component
    }

    /**
     * Applies the loading spinner placeholder, disk cache strategy, timeout and listener to a Glide request.
     */
    fun loadWithPlaceholder(
        requestBuilder: RequestBuilder<Drawable>, isCircle: Boolean, imageUrl: String?
    ): RequestBuilder<Drawable> {
        val currentContext = context!!
        // A new spinner for each request, started so it animates while shown as the placeholder.
        val drawables = CircularProgressDrawable(currentContext)
        drawables.strokeWidth = 5f
        drawables.centerRadius = 30f
        drawables.setColorSchemeColors(ContextCompat.getColor(currentContext, R.color.primary))
        drawables.start()

        // urls containing a dot get a different disk cache strategy than other models
        return if (isCircle) requestBuilder
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(if (imageUrl != null && imageUrl.contains(".")) DiskCacheStrategy.b else DiskCacheStrategy.c)
            .placeholder(drawables)
            .f()
            .timeout(12000)
            .listener(ImageRequestListener(0))
        else requestBuilder
            .diskCacheStrategy(if (imageUrl != null && imageUrl.contains(".")) DiskCacheStrategy.b else DiskCacheStrategy.c)
            .placeholder(drawables)
            .f()
            .timeout(12000)
            .listener(ImageRequestListener(1))
    }

    companion object {
        @JvmStatic
        fun resolveUrl(url: String?, isLocalBackend: Boolean): String? {
            // A string counts as absolute only if it contains both "http" and "." and is then just
            // trimmed. Anything else is trimmed and prefixed, with the remote base when
            // isLocalBackend is false, for example " a/b.png " becomes the base followed by
            // "a/b.png". Null stays null.
            return if (url == null) null else if (url.contains("http") && url.contains(".")) url.trim() else
                (if (isLocalBackend) "" else "https://media-storage.example/") + url.trim()
        }
    }
}

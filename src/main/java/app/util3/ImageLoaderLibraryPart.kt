/*
 * Serves two separate roles, chosen by how the object is built and used. In the first, it is a
 * Glide-style model-loader factory and drawable opener for integer resource ids. In the second,
 * its build method creates the datatransport runtime's Dagger component. The mode fixed at
 * construction picks the loader that createModelLoader returns. The context is read by those
 * loaders, by loadDrawable and by build. build assigns providers in dependency order, because each
 * later factory captures the provider fields already set at the moment it is created.
 */
package app.util3

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.imagemodel.ModelLoader
import app.imagemodel.ModelLoaderFactory
import app.imagemodel.MultiModelLoaderFactory
import app.imagemodel.ResourceIdLoader
import app.imagemodel.ResourceModelLoader
import app.imagemodel.ResourceOpener
import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat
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

/**
 * The Glide resource-model-loader and datatransport-runtime halves that R8 merged into
 * [ImageLoader]; split off from it. They reach members private to those libraries, so this file
 * stays out of the build (see README).
 */
class ImageLoaderLibraryPart : ModelLoaderFactory<Int, Any>, ResourceOpener<Drawable> {

    /**
     * Stays null after the no-argument constructor; build then fails its precondition check, and
     * the loaders and loadDrawable are handed null.
     */
    var context: Context? = null
    /**
     * Set once at construction; only 3, 4 and 5 have their own branch in createModelLoader, and
     * every other value takes the default branch.
     */
    val mode: Int

    /**
     * Mode 1 with no context: createModelLoader falls through to its else branch and returns
     * ResourceIdLoader(null, 2).
     */
    constructor() {
        mode = 1
    }

    constructor(context: Context?, mode: Int) {
        this.mode = mode
        this.context = context
    }

    override
    fun getDataClass(): Class<Drawable> {
        return Drawable::class.java
    }



    override
    /**
     * Decodes through DrawableDecoderCompat, passing this object's context in both context
     * positions together with the given theme; the resources argument is not read.
     */
    fun loadDrawable(resourceId: Int, theme: Resources.Theme?, resources: Resources?): Drawable? {
        return DrawableDecoderCompat.getDrawable(context, context, resourceId,
            theme)
    }


    override
    fun releaseResource(data: Drawable?) {
        // drawables need no explicit release
    }

    override
    /**
     * Example: mode 4 gives ResourceIdLoader(context, 0), while mode 5 asks multiFactory for the
     * Integer to AssetFileDescriptor loader and wraps it in ResourceModelLoader with the context.
     */
    fun createModelLoader(multiFactory: MultiModelLoaderFactory): ModelLoader<Int, Any> {
        return when (mode) {
            3 -> ResourceModelLoader(
                context, this
            )

            4 -> ResourceIdLoader(
                context,
                0
            )

            5 -> {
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
        // Throws before any wiring if context is null, so the method either returns a fully
        // assigned component or throws.
        Preconditions.checkBuilderRequirement(context, Context::class.java)
        val component = DaggerTransportRuntimeComponent()
        // DoubleCheck makes a provider create its value on the first get and hand back that same
        // value afterwards, so there is one executor per component.
        component.executorProvider = DoubleCheck.provider(ExecutionModule_ExecutorFactory.create())
        // Every factory below reads this field, so it must be assigned before them; a factory
        // created while the field was still null would keep the null.
        component.setApplicationContextProvider = InstanceFactory.create(context)
        val creationContextFactory = CreationContextFactory_Factory.create(
            component.setApplicationContextProvider, TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create()
        )
        component.metadataBackendRegistryProvider = DoubleCheck.provider(
            MetadataBackendRegistry_Factory.create(component.setApplicationContextProvider, creationContextFactory)
        )
        // Not wrapped in DoubleCheck, so each get builds a new schema manager; in this method only
        // the event store factory reads it.
        component.schemaManagerProvider = SchemaManager_Factory.create(
            component.setApplicationContextProvider, EventStoreModule_DbNameFactory.create(), EventStoreModule_SchemaVersionFactory.create()
        )
        component.packageNameProvider = DoubleCheck.provider(
            EventStoreModule_PackageNameFactory.create(component.setApplicationContextProvider)
        )
        // Placed after schemaManagerProvider and packageNameProvider because it captures both; the
        // resulting single store is then passed to several later factories, sometimes in more than
        // one parameter slot.
        component.sQLiteEventStoreProvider = DoubleCheck.provider(
            SQLiteEventStore_Factory.create(
                TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create(), EventStoreModule_StoreConfigFactory.create(),
                component.schemaManagerProvider, component.packageNameProvider
            )
        )
        val config = SchedulingConfigModule_ConfigFactory.create(TimeModule_EventClockFactory.create())
        // Not wrapped, so each get yields a new work scheduler, built over the one shared event
        // store.
        component.workSchedulerProvider = SchedulingModule_WorkSchedulerFactory.create(
            component.setApplicationContextProvider, component.sQLiteEventStoreProvider, config, TimeModule_UptimeClockFactory.create()
        )
        component.defaultSchedulerProvider = DefaultScheduler_Factory.create(
            component.executorProvider, component.metadataBackendRegistryProvider, component.workSchedulerProvider,
            component.sQLiteEventStoreProvider, component.sQLiteEventStoreProvider
        )
        // Receives the event store provider in three parameter slots, along with new event-clock
        // and uptime-clock factories.
        component.uploaderProvider = Uploader_Factory.create(
            component.setApplicationContextProvider, component.metadataBackendRegistryProvider, component.sQLiteEventStoreProvider,
            component.workSchedulerProvider, component.executorProvider, component.sQLiteEventStoreProvider,
            TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create(), component.sQLiteEventStoreProvider
        )
        component.workInitializerProvider = WorkInitializer_Factory.create(
            component.executorProvider, component.sQLiteEventStoreProvider, component.workSchedulerProvider, component.sQLiteEventStoreProvider
        )
        // Comes last because it reads the scheduler, uploader and work-initializer providers
        // assigned just above; the runtime itself is one per component.
        component.transportRuntimeProvider = DoubleCheck.provider(
            TransportRuntime_Factory.create(
                TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create(),
                component.defaultSchedulerProvider, component.uploaderProvider, component.workInitializerProvider
            )
        )
        return component
    }
}

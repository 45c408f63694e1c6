/*
 * Each role casts mTarget to the one type it expects and forwards to it: Crashes, MediaCodec,
 * ContentProviderClient, ContentInfo, HomeFragment, CacheHolder, ErrorHolder, ReferrerClient and
 * others. Only the constructor call decides what mTarget holds, and nothing checks that a caller
 * uses the matching role, so a method called on an instance built for another role fails its cast
 * at run time. Some roles build further instances of this class as callbacks; trackEvent wraps
 * this in one with kind 4, so one instance can hold another as its target. Apart from mTarget,
 * which the constructors set, no state is kept.
 */
package app.compat

import app.asyncadapter.AsyncAdapter
import app.audio.AudioEventDispatcher
import app.audio.CodecAudioRenderer
import app.audio.DispatchTask
import app.callbacks.CrashCallback
import app.jalrinia.FacebookEventLogger
import app.content.ContentSource
import app.crash2.CrashShield
import app.decoder.BufferCryptoInfo
import app.decoder.DecoderCryptoConfig
import app.dispatch.Callback
import app.dispatch.PendingDispatch
import app.dispatch.SendListener
import app.drm.DrmEventDispatcher
import app.fonts.FontProviderClient
import app.group.GroupListener
import app.guide.GuideListener
import app.adapters.HomePresenter
import app.installreferrer.ReferrerClient
import app.loading.LoadCallback
import app.loading.LoadTask
import app.loading.LoadTaskRunner
import app.loading.RetryDecision
import app.logging.ReferrerLogger
import app.logs.Filter
import app.lottie.CompositionResult
import app.lottie.LottieParser
import app.lottielog.DebugLog
import app.media.MediaConstants
import app.media.MimeTypeUtil
import app.media.TrackFormat
import app.mediacodec.BufferEnqueuer
import app.mediacodec.CodecAdapter
import app.mediacodec.CodecAdapterFactory
import app.mediacodec.CodecConfiguration
import app.mediautil.DeviceInfo
import app.mediautil.MediaLog
import app.navigation.MainIntents
import app.pager.PageAction
import app.profile.InstallDiagnostics
import app.sdk.EventLogger
import app.sdk.SdkContext
import app.support.ErrorHolder
import app.support.PagerHolder
import app.syncadapter.SyncAdapter
import app.text.StringUtils
import app.timesync.Lock
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.database.Cursor
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.share.ShareActivity
import com.zalrivex.social.views.vid.VidActivity
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.microsoft.appcenter.crashes.Crashes
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.util.ConcurrentModificationException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipInputStream

/**
 * The library roles (Crashes, media3 codecs and DRM, profile installer, install referrer, fonts,
 * content info, Lottie and friends) that R8 merged into [MultiTypeHandler], with the HomeFragment
 * guide roles no app caller builds; split off from it. They reach members private to those
 * libraries and interfaces of the merge, so this file stays out of the build (see README).
 */
class MultiTypeHandlerLibraryPart : SendListener, CrashCallback, BufferEnqueuer, CodecAdapterFactory,
    GroupListener, PageAction, InstallDiagnostics, ContentSource, LoadCallback, InstallReferrerStateListener,
    FontProviderClient, IntentSenderForResultStarter, GuideListener {

    /**
     * The kind fixed by the constructor; among the methods here only toString reads it, and there
     * 22 selects the ContentInfo text.
     */
    @JvmField
    val mType: Int

    /**
     * Public and mutable; it stays null after the (type, flag) constructor, and the kind 17
     * constructor can also leave it null, which is why close and queryProvider test for null
     * before casting.
     */
    @JvmField
    var mTarget: Any? = null

    /**
     * extra is accepted but never stored.
     */
    constructor(type: Int, target: Any?, extra: Any?) {
        mType = type
        mTarget = target
    }

    /**
     * flag is not stored and mTarget stays null, so every role that casts mTarget to a non-null
     * type fails on such an instance.
     */
    constructor(type: Int, flag: Boolean) {
        mType = type
    }

    /**
     * Target comes first here; obtainCollectionItemInfo builds kind 25 this way and trackEvent
     * builds kind 4.
     */
    constructor(target: Any?, type: Int) {
        mType = type
        mTarget = target
    }

    /**
     * Kind 6 targets back logEvent; this one passes no string to FacebookEventLogger.
     */
    constructor(context: Context) {
        mType = 6
        mTarget = FacebookEventLogger(context, null)
    }

    constructor(context: Context, str: String?) {
        mType = 6
        mTarget = FacebookEventLogger(context, str)
    }

    /**
     * Kind 18 gets a CopyOnWriteArrayList and 24 a ConcurrentHashMap; every other kind gets the
     * object that d_2(8) builds.
     */
    constructor(type: Int) {
        mType = type
        when (type) {
            18 -> mTarget = CopyOnWriteArrayList<Any>()
            24 -> mTarget = ConcurrentHashMap<Any, Any>()
            else -> mTarget = com.google.android.material.transition.platform.d_2(8)
        }
    }

    /**
     * Kind 17, read by queryProvider and close; the platform returns null when no provider serves
     * the uri, and both methods then do nothing.
     */
    constructor(context: Context, uri: Uri) {
        mType = 17
        mTarget = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * Kind 22 targets answer getClipData, getSource, getFlags, getContentInfo and toString.
     */
    constructor(contentInfo: ContentInfo) {
        mType = 22
        mTarget = contentInfo
    }

    companion object {
        /**
         * The platform builds the CollectionItemInfo from the six values, and this method wraps it
         * as kind 25.
         */
        @JvmStatic
        fun obtainCollectionItemInfo(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            heading: Boolean,
            selected: Boolean
        ): MultiTypeHandlerLibraryPart {
            return MultiTypeHandlerLibraryPart(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex,
                    rowSpan,
                    columnIndex,
                    columnSpan,
                    heading,
                    selected
                ), 25
            )
        }
    }

    private fun noOp() {}

    /**
     * mTarget must be a HomeFragment; GroupActivity receives both the group and its id as extras.
     */
    override fun openGroup(group: Group) {
        val newGuide = mTarget as HomeFragment
        val intent = Intent(newGuide.context, GroupActivity::class.java)
        intent.putExtra("INTENT_GROUP", group)
        intent.putExtra("INTENT_GROUP_ID", group.id)
        newGuide.startActivity(intent)
    }

    /**
     * mTarget must be Crashes; the Callback passed along carries the exception, unlike the one
     * trackSession builds.
     */
    override fun onFilterChanged(filter: Filter, e: Exception) {
        (mTarget as Crashes).m(PendingDispatch(this, filter, Callback(this, e), 0))
    }

    /**
     * The callback passed here is a kind 4 instance of this class whose target is this instance
     * rather than Crashes.
     */
    override fun trackEvent(obj: Filter) {
        (mTarget as Crashes).m(PendingDispatch(this, obj, MultiTypeHandlerLibraryPart(this, 4), 0))
    }

    fun onEmptyEvent(dispatcher: DrmEventDispatcher?) {}

    @Throws(IOException::class)
    fun parseLottieComposition(
        name: String,
        inputStream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): CompositionResult {
        // A null content type is treated as JSON unless the name ends in .lottie.
        val type = contentType ?: "application/json"
        val holder = mTarget as CacheHolder
        val fileType: FileType
        val result: CompositionResult
        // Only the part of the name before the first '?' is checked, so "anim.lottie?v=2" is
        // treated as a zip even when the content type is JSON.
        val isZip =
            type.contains("application/zip") || type.contains("application/x-zip") || type.contains(
                "application/x-zip-compressed"
            ) || name.split("\\?".toRegex()).toTypedArray()[0].endsWith(".lottie")
        if (isZip) {
            DebugLog.debug()
            fileType = FileType.ZIP
            // cacheKey is only tested for null. Without it the stream is parsed directly with no
            // cache name; with it the stream is first written to a cache file, then parsed from
            // that file, and name, not cacheKey, becomes the cache name.
            result = if (cacheKey == null) {
                LottieParser.fromZipStream(ZipInputStream(inputStream), null)
            } else {
                val cacheFile = holder.writeStreamToCache(name, inputStream, fileType)
                LottieParser.fromZipStream(ZipInputStream(FileInputStream(cacheFile)), name)
            }
        } else {
            DebugLog.debug()
            fileType = FileType.JSON
            result = if (cacheKey == null) {
                LottieParser.fromJsonStream(inputStream, null)
            } else {
                val cacheFile = holder.writeStreamToCache(name, inputStream, fileType)
                LottieParser.fromJsonStream(FileInputStream(cacheFile.absolutePath), name)
            }
        }
        // The rename runs only after a parse that produced a value, so a failed parse leaves its
        // temp file under its temp name.
        if (cacheKey != null && result.value != null) {
            val tempFile =
                File(holder.networkCacheDir, CacheHolder.buildCacheFileName(name, fileType, true))
            // The final path is the temp file's absolute path with every ".temp" in it removed.
            val parentFile = File(tempFile.absolutePath.replace(".temp", ""))
            val renamed = tempFile.renameTo(parentFile)
            parentFile.toString()
            DebugLog.debug()
            // A failed rename is only logged; the parsed result is still returned.
            if (!renamed) {
                DebugLog.warning("Unable to rename cache file " + tempFile.absolutePath + " to " + parentFile.absolutePath + ".")
            }
        }
        return result
    }

    /**
     * Always null, so no decoder crypto config is supplied.
     */
    fun getCryptoConfig(): DecoderCryptoConfig? {
        return null
    }

    /**
     * mTarget must be a DrmSessionException; it is returned as it is.
     */
    fun getDrmError(): DrmSessionException {
        return mTarget as DrmSessionException
    }

    fun getUuid(): UUID? {
        return MediaConstants.uuid
    }

    /**
     * Always 1.
     */
    fun getPriority(): Int {
        return 1
    }

    /**
     * Logs only when EventLogger.isEnabled() is true; mTarget must be the FacebookEventLogger that
     * the kind 6 constructors create.
     */
    fun logEvent(bundle: Bundle?, str: String?) {
        if (EventLogger.isEnabled()) {
            (mTarget as FacebookEventLogger).logEvent(bundle, str)
        }
    }

    /**
     * The error is always logged, but it reaches the listener only if the listener has a handler;
     * a DispatchTask of kind 4 carries it there.
     */
    fun onAudioSinkError(e: Exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", e)
        val listener: AudioEventDispatcher = (mTarget as CodecAudioRenderer).listener
        val looper = listener.handler
        if (looper != null) {
            looper.post(DispatchTask(listener, e, 4))
        }
    }

    fun onDecoderEvent(dispatcher: DrmEventDispatcher?) {}

    /**
     * Always false, whatever the string.
     */
    fun isSupported(str: String): Boolean {
        return false
    }

    /**
     * Offset is fixed at 0; the other values go to MediaCodec in the platform's order: index,
     * crypto info, presentation time, flags.
     */
    override fun queueSecureInputBuffer(
        i: Int,
        cryptoInfo: BufferCryptoInfo,
        j: Long,
        i3: Int
    ) {
        (mTarget as MediaCodec).queueSecureInputBuffer(i, 0, cryptoInfo.frameworkCryptoInfo, j, i3)
    }

    override fun setParameters(bundle: Bundle?) {
        (mTarget as MediaCodec).setParameters(bundle)
    }

    /**
     * Only a kind 17 target with a non-null client gets released; calling close on other non-null
     * targets fails the cast.
     */
    override fun close() {
        if (mTarget != null) {
            (mTarget as ContentProviderClient).release()
        }
    }

    /**
     * Offset is fixed at 0; i2 is the size, i3 the presentation time in microseconds and i4 the
     * flags, in MediaCodec's order.
     */
    override fun queueInputBuffer(i: Int, i2: Int, i3: Long, i4: Int) {
        (mTarget as MediaCodec).queueInputBuffer(i, 0, i2, i3, i4)
    }

    /**
     * Every error is reported to holder.errors, and ERROR_DECISION is always returned, whatever
     * the retry count or elapsed times.
     */
    override fun onLoadError(
        loadTask: LoadTask,
        j: Long,
        j2: Long,
        iOException: IOException,
        i: Int
    ): RetryDecision {
        val holder = mTarget as ErrorHolder
        holder.errors.report(iOException)
        return LoadTaskRunner.ERROR_DECISION
    }

    override fun getClipData(): ClipData {
        return (mTarget as ContentInfo).clip
    }

    override fun flush() {}

    /**
     * The next index is read from the view passed in, but the pager that moves is the one
     * PagerHolder holds, and only while its F is true; the method returns true either way.
     */
    override fun moveToNextPage(view: View): Boolean {
        val currentItem = (view as ViewPager2).currentItem + 1
        val viewPager2 = (mTarget as PagerHolder).pager as ViewPager2
        if (viewPager2.F) {
            viewPager2.b(currentItem, true)
        }
        return true
    }

    override fun getSource(): Int {
        return (mTarget as ContentInfo).source
    }

    /**
     * The presenter may be null, in which case the extra-processed flag is left alone;
     * MainActivity still opens with position 3, cart sub-position 1 and the group id.
     */
    override fun openCartForGroup(groupId: String) {
        val homeFragment = mTarget as HomeFragment
        val presenter: HomePresenter? = homeFragment.presenter as HomePresenter?
        if (presenter != null) {
            presenter.dataManager?.setExtraProcessed(false)
        }
        val startIntent = MainIntents.createMainActivityIntent(
            homeFragment.context
        )
        startIntent.putExtra("INTENT_MAIN_POS", 3)
        startIntent.putExtra("INTENT_MAIN_POS_CART", 1)
        startIntent.putExtra("INTENT_GROUP_ID", groupId)
        homeFragment.startActivity(startIntent)
    }

    /**
     * Maps the result code to its name; code 9 and unknown codes get an empty string. Codes 6 to 8
     * are logged as errors with obj cast to Throwable, so their obj must be a Throwable or null;
     * code 7, for example, logs "RESULT_IO_EXCEPTION" at error level. Every other code is logged
     * at debug level. The code is then always stored on the ProfileInstallReceiver.
     */
    override fun onInstallResult(resultCode: Int, obj: Serializable?) {
        val str: String
        when (resultCode) {
            1 -> str = "RESULT_INSTALL_SUCCESS"
            2 -> str = "RESULT_ALREADY_INSTALLED"
            3 -> str = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> str = "RESULT_NOT_WRITABLE"
            5 -> str = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> str = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> str = "RESULT_IO_EXCEPTION"
            8 -> str = "RESULT_PARSE_EXCEPTION"
            10 -> str = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> str = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> str = ""
        }
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", str, obj as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
        (mTarget as ProfileInstallReceiver).resultCode = resultCode
    }

    override fun onLoadCompleted(
        loadTask: LoadTask,
        i: Long,
        j: Long,
        z: Boolean
    ) {
    }

    /**
     * Code 0 fetches and stores the referrer, and code 2 only marks the referrer as updated. Any
     * other code stores nothing, but every code goes on to unbind. A Throwable from any step is
     * handed to CrashShield rather than thrown.
     */
    override fun onInstallReferrerSetupFinished(
        i: Int
    ) {
        if (CrashShield.isIgnored(this)) {
            return
        }
        val referrerClient = mTarget as ReferrerClient
        try {
            if (i != 0) {
                if (i == 2) {
                    SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                // If fetching the details throws RemoteException, nothing is stored, but the
                // unbinding below still runs.
                val details: ReferrerDetails? = try {
                    referrerClient.installReferrer
                } catch (e: RemoteException) {
                    null
                }
                // Only a referrer that StringUtils.startsWith (with false) finds beginning with
                // "fb" or "facebook" is stored, so a referrer such as "utm_source=x" is dropped.
                val str: String? = details?.a?.getString("install_referrer")
                if (str != null && (StringUtils.startsWith(
                        str,
                        "fb",
                        false
                    ) || StringUtils.startsWith(
                        str,
                        "facebook",
                        false
                    ))
                ) {
                    SdkContext.getApplicationContext().getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences",
                        0
                    ).edit().putString("install_referrer", str).apply()
                }
                // The updated flag is set whenever details were fetched, even when the referrer
                // was not stored.
                if (details != null) SdkContext.getApplicationContext().getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    0
                ).edit().putBoolean("is_referrer_updated", true).apply()
            }
            // End the connection to the referrer service.
            try {
                // The state is set to 3 before unbinding; an exception while unbinding is
                // swallowed, so CrashShield never sees it.
                referrerClient.state = 3
                if (referrerClient.serviceConnection != null) {
                    ReferrerLogger.verbose("Unbinding from service.")
                    referrerClient.context.unbindService(referrerClient.serviceConnection)
                    referrerClient.serviceConnection = null
                }
                referrerClient.service = null
            } catch (unused: Exception) {
            }
        } catch (th: Throwable) {
            CrashShield.report(this, th)
        }
    }

    /**
     * Below API 23 the sync adapter is always used, and from API 31 on the async one. Between the
     * two, mTarget must be a VidActivity, and only API 28 or later with the tv_screen feature goes
     * async; API 29 without the feature, for example, falls through to SyncAdapter(8).
     */
    @Throws(IOException::class)
    override fun create(configuration: CodecConfiguration): CodecAdapter {
        val sdkInt = DeviceInfo.sdkInt
        if (sdkInt >= 23) {
            // Below API 31 the asynchronous adapter is only used on API 28+ Amazon TV devices.
            var useAsync = true
            if (sdkInt < 31) {
                val activity: Context = mTarget as VidActivity
                if (sdkInt < 28 || !activity.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")) {
                    useAsync = false
                }
            }
            if (useAsync) {
                // configuration.format must be a TrackFormat; its sample MIME type decides the
                // track type that is logged and given to AsyncAdapter.
                val trackType = MimeTypeUtil.getTrackType((configuration.format as TrackFormat).sampleMimeType)
                MediaLog.info(
                    "DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " + DeviceInfo.trackTypeName(trackType)
                )
                return AsyncAdapter(trackType).create(configuration)
            }
        }
        return SyncAdapter(8).create(configuration)
    }

    /**
     * Show-explore is switched off through the presenter's dataManager when a presenter exists;
     * ShareActivity receives only the group id, not the group itself.
     */
    override fun openShare(group: Group) {
        val newGuide = mTarget as HomeFragment
        val value: HomePresenter? = newGuide.presenter as HomePresenter?
        if (value != null) {
            value.dataManager?.setShowExplore(false)
        }
        val intent = Intent(newGuide.context, ShareActivity::class.java)
        intent.putExtra("INTENT_GROUP_ID", group.id)
        newGuide.startActivity(intent)
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onGuideRv(view: View) {}

    /**
     * This expects mTarget to be another MultiTypeHandler whose own target is Crashes. That is the
     * shape trackEvent builds with MultiTypeHandlerLibraryPart(this, 4).
     */
    override fun flushCrashes() {
        ((mTarget as MultiTypeHandlerLibraryPart).mTarget as Crashes).y.javaClass
    }

    /**
     * The presenter is read twice, and each flag is set only if it is non-null: extra-processed is
     * cleared and order-group is set. MainActivity then opens at position 4, orders sub-position
     * 2, with the order id.
     */
    override fun openOrderDetail(orderId: String) {
        val homeFragment = mTarget as HomeFragment
        val presenter: HomePresenter? = homeFragment.presenter as HomePresenter?
        if (presenter != null) {
            presenter.dataManager?.setExtraProcessed(false)
        }
        val presenter2: HomePresenter? = homeFragment.presenter as HomePresenter?
        if (presenter2 != null) {
            presenter2.dataManager?.setOrderGroup(true)
        }
        val startIntent =
            MainIntents.createMainActivityIntent(homeFragment.context)
        startIntent.putExtra("INTENT_MAIN_POS", 4)
        startIntent.putExtra("INTENT_MAIN_POS_ORDERS", 2)
        startIntent.putExtra("INTENT_ORDER_ID", orderId)
        homeFragment.startActivity(startIntent)
    }

    /**
     * Same shape as onFilterChanged, but the Callback carries no exception.
     */
    override fun trackSession(obj: Filter) {
        (mTarget as Crashes).m(PendingDispatch(this, obj, Callback(this), 0))
    }

    /**
     * Returns null when no client was acquired. The selection is fixed to "query = ?" with strArr2
     * as its arguments, and the caller owns the returned cursor and must close it.
     */
    override fun queryProvider(
        uri: Uri,
        strArr: Array<String>?,
        strArr2: Array<String>?
    ): Cursor? {
        if (mTarget == null) {
            return null
        }
        try {
            return (mTarget as ContentProviderClient).query(uri, strArr, "query = ?", strArr2, null, null)
        } catch (e: RemoteException) {
            // A RemoteException from the provider is logged and turned into null, so callers
            // cannot tell it from having no client.
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    override fun shutdown() {}
    override fun start() {}

    /**
     * The parameter names do not match their roles; the values go to
     * Fragment.startIntentSenderForResult in its order: sender, request code, fill-in intent,
     * flags mask, flag values, extra flags, options.
     */
    @Throws(IntentSender.SendIntentException::class)
    override fun startIntentSenderForResult(
        ctx: IntentSender,
        atkey: Int,
        callDataProto: Intent?,
        authCreds: Int,
        launchOptions: Int,
        storeCode: Int,
        errorMessage: Bundle?
    ) {
        (mTarget as Fragment).startIntentSenderForResult(
            ctx,
            atkey,
            callDataProto,
            authCreds,
            launchOptions,
            storeCode,
            errorMessage
        )
    }


    /**
     * Only kind 22 prints its ContentInfo inside "ContentInfoCompat{...}"; every other kind uses
     * the default text.
     */
    override fun toString(): String {
        return when (mType) {
            22 -> "ContentInfoCompat{" + mTarget as ContentInfo + "}"
            else -> super.toString()
        }
    }

    override fun onReady() {}

    /**
     * mTarget must be a HomeFragment; handleGroupJoin decides what showing the group does.
     */
    override fun showGroup(group: Group) {
        (mTarget as HomeFragment).handleGroupJoin(group)
    }

    /**
     * Unlike the other home roles, this one reads viewModel, not presenter, as the HomePresenter.
     * It resets paging to page 1, clears filterChanged, asks for the scroll listener to be
     * attached again, then reloads. Any exception is printed and not rethrown.
     */
    override fun resetHome() {
        val homeFragment = mTarget as HomeFragment
        try {
            homeFragment.javaClass
            homeFragment.pageNumber = 1
            homeFragment.filterChanged = false
            homeFragment.attachScrollListener = true
            val presenter = homeFragment.viewModel as HomePresenter?
            presenter?.loadHome()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getFlags(): Int {
        return (mTarget as ContentInfo).flags
    }

    override fun getContentInfo(): ContentInfo
    {
        return mTarget as ContentInfo
    }

    /**
     * The flag is read under Lock.MONITOR. When it is false, an IOException wrapping a
     * ConcurrentModificationException is reported and the holder is not released; when it is true,
     * the holder is released and nothing is reported.
     */
    override fun checkLoadResult(
        loadTask: LoadTask,
        j: Long,
        j2: Long
    )
    {
        val holder = mTarget as ErrorHolder
        var playerEmsgCallback: Boolean
        synchronized(Lock.MONITOR) {
            playerEmsgCallback = Lock.playerEmsgCallback
        }
        if (!playerEmsgCallback) {
            val iOException = IOException(ConcurrentModificationException())
            holder.errors.report(iOException)
            return
        }
        holder.release()
    }
}

/*
 * Gathers many small callback implementations in one class, so a single object can be handed to
 * media, DRM, location, task, executor and transition code. Many methods give fixed answers:
 * no-ops, constants, the input returned unchanged, or an UnsupportedOperationException. The final
 * kind field is the only instance state, and only accept and then read it, to choose which call or
 * check runs. The three static instances are created eagerly and shared. The executor helpers
 * chain, with zaa and zab both building their pools through zac.
 */
package app.transition;

import media.ByteBufferDataSource;
import media.CodecInfoProvider;

import drm.CardCallback;
import drm.DrmSessionReference;
import drm.ListenerEntry;

import playback.Util;

import fit.FitResult;

import errors.ErrorInfo;

import listeners.ClickListenerAdapter;

import config.AttachedView2;
import config.ConfigHolder;
import config.ConfigRepository;

import keystore.ThrottleFilter;

import session.LifecycleObserver;
import session.SessionResult;
import session.ViewStateHolder;

import core.ExecutorProvider;

import callbacks.SessionListener;

import progress.ProgressListener;

import format.FormatCallbacks;

import player.LooperListener;

import app.callbacks3.AudioFormatInfo;

import app.compat.MultiTypeHandler;

import app.network.ChatSocketView;

import social.SocialLogger;

import transport.ShutdownHook;
import transport.ThreadFactories;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.base.zaq;
import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.internal.location.zzdz;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.transition.n_2;

import androidx.fragment.app.L_2;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import android.content.Context;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProxyCallbacks implements zaq, CodecInfoProvider, CardCallback, Util, ChatSocketView, ErrorInfo, ClickListenerAdapter, SessionListener, ProgressListener, LifecycleObserver, FormatCallbacks, ShutdownHook, Continuation, RemoteCall, zze, com.google.android.material.transition.a_2, com.google.android.material.transition.f_2, com.google.android.material.transition.platform.a_2 {
    /**
     * accept takes its last-location branch for kind 24; kinds 23 and 25 take the default branches
     * of accept and then.
     */
    public static final ProxyCallbacks tasksInstance = new ProxyCallbacks(23);
    public static final ProxyCallbacks locationInstance = new ProxyCallbacks(24);
    public static final ProxyCallbacks defaultInstance = new ProxyCallbacks(25);
    public final int kind;

    public ProxyCallbacks(int i) {
        this.kind = i;
    }

    /**
     * Builds a fresh bundle on each call holding the current wall-clock milliseconds and the given
     * id; method, result, error code, error message and extras are filled with empty strings so
     * every key is present.
     */
    public static final Bundle createAuthLogBundle(String str) {
        ScheduledExecutorService scheduledExecutorService = SocialLogger.executor;
        Bundle bundle = new Bundle();
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        bundle.putString("0_auth_logger_id", str);
        bundle.putString("3_method", "");
        bundle.putString("2_result", "");
        bundle.putString("5_error_message", "");
        bundle.putString("4_error_code", "");
        bundle.putString("6_extras", "");
        return bundle;
    }

    @Override
    public com.google.android.material.transition.c_2 A(float f, float f3, float f4) {
        // e is computed from f3, f4 and 0.35; the first value spans f3 to e with end values 255
        // and 0, the second spans e to f4 with 0 and 255.
        float e = com.google.common.math.j.e(f4, f3, 0.35f, f3);
        return new com.google.android.material.transition.c_2(com.google.android.material.transition.platform.l_2.e(f3, e, f, 255, 0), com.google.android.material.transition.platform.l_2.e(e, f4, f, 0, 255), false);
    }

    @Override
    public SessionResult createSession(int i, int i2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setMetadataDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        // obj must be a ByteBuffer, otherwise the cast throws ClassCastException.
        mediaMetadataRetriever.setDataSource(new ByteBufferDataSource((ByteBuffer) obj));
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Synchronized, so concurrent callers perform the lookup one at a time; when the lookup
     * returns null the factory's none() settings are returned instead.
     */
    public synchronized AttachedView2 currentSettings() {
        ConfigRepository configRepository = ConfigRepository.instance;
        ConfigHolder configHolder = ConfigRepository.lookup(ExecutorProvider.get());
        if (configHolder == null) {
            return AttachedView2.factory.none();
        }
        return configHolder.options;
    }

    public int resolveLimit(int i) {
        // Maps 7 to 6 and every other input to 3, e.g. resolveLimit(4) is 3.
        return i == 7 ? 6 : 3;
    }

    @Override
    public MediaCodecInfo getCodecInfo(int i) {
        // The index should run from 0 to getCodecCount() - 1.
        return MediaCodecList.getCodecInfoAt(i);
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // Kind 24 passes a default LastLocationRequest to zzq; any other kind calls zzz. Both
        // branches cast obj2 to TaskCompletionSource.
        switch (this.kind) {
            case 24:
                ((zzdz) obj).zzq(new LastLocationRequest.Builder().build(), (TaskCompletionSource) obj2);
                return;
            default:
                ((zzdz) obj).zzz((TaskCompletionSource) obj2);
                return;
        }
    }

    @Override
    public Object createExecutor() {
        // Unbounded cached pool whose threads come from a factory built with the grpc-okhttp-%d
        // name pattern.
        return Executors.newCachedThreadPool(ThreadFactories.create("grpc-okhttp-%d"));
    }

    /**
     * The argument must be an ExecutorService, such as the one createExecutor returns; shutdown
     * lets queued tasks finish but accepts no new ones.
     */
    @Override
    public void shutdownExecutor(Object obj) {
        ((ExecutorService) ((Executor) obj)).shutdown();
    }

    @Override
    public DrmSessionReference acquireSession(ListenerEntry listenerEntry, AudioFormatInfo formatInfo) {
        // Every call returns the same shared empty reference.
        return DrmSessionReference.empty;
    }

    @Override
    public void e(RectF rectF, float f, FitResult result) {
        // Half the width difference, scaled by f, comes off each side: startWidth 100, endWidth 60
        // and f 0.5 give an inset of 10, so the rect narrows by 20.
        float inset = (Math.abs(result.endWidth - result.startWidth) / 2.0f) * f;
        rectF.left += inset;
        rectF.right -= inset;
    }

    @Override
    public void prepare() {
    }

    @Override
    public String getName() {
        return "None";
    }

    @Override
    public MultiTypeHandler createSessionResult(ListenerEntry listenerEntry, AudioFormatInfo formatInfo) {
        // Returns null when the format has no drmData; otherwise it reports a DrmSessionException
        // built from code 6001 and an UnsupportedDrmException.
        if (formatInfo.drmData == null) {
            return null;
        }
        return new MultiTypeHandler(new DrmSession.DrmSessionException(6001, new UnsupportedDrmException()), 8);
    }

    @Override
    public long peek() {
        // Together with next and getNextRecord this behaves as a source with nothing left: next
        // reports false, and both reads throw NoSuchElementException.
        throw new NoSuchElementException();
    }

    @Override
    public void onConfigure(ThrottleFilter filter, String str, Context context) {
    }

    @Override
    public com.google.android.material.transition.c_2 k(float f, float f3, float f4) {
        // Unlike A, the second value is the constant 255; only the first comes from n_2.e over f3
        // to f4.
        return new com.google.android.material.transition.c_2(n_2.e(f3, f4, f, 255, 0), 255, false);
    }

    @Override
    public void onAttach(L_2 l_2) {
    }

    @Override
    public boolean isSecurePlayback(String str, String str2, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // True only for the secure-playback feature with video/avc; the literal-first equals
        // returns false for null names instead of throwing.
        return "secure-playback".equals(str) && "video/avc".equals(str2);
    }

    @Override
    public void setExtractorDataSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        // Uses the same ByteBuffer cast as setMetadataDataSource; an IOException from
        // setDataSource reaches the caller.
        mediaExtractor.setDataSource(new ByteBufferDataSource((ByteBuffer) obj));
    }

    @Override
    public boolean next() {
        return false;
    }

    @Override
    public int getRendererCapability(AudioFormatInfo formatInfo) {
        return formatInfo.drmData != null ? 1 : 0;
    }

    @Override
    public long getNextRecord() {
        throw new NoSuchElementException();
    }

    @Override
    public byte[] unwrapKey(ThrottleFilter filter, int i, KeyStore.Entry entry, byte[] bArr) {
        // Returns the caller's array itself, and wrapKey does the same, so a wrap followed by an
        // unwrap gives back the original bytes.
        return bArr;
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void release() {
    }

    @Override
    public boolean s(FitResult result) {
        // True only when the width shrinks from start to end; equal widths give false.
        return result.startWidth > result.endWidth;
    }

    @Override
    public void onStep(ViewStateHolder viewStateHolder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object then(Task task) throws ApiException {
        // Kind 22 turns a false Boolean result into an ApiException with status 13; every other
        // kind returns null without reading the task.
        switch (this.kind) {
            case 22:
                if (!((Boolean) task.getResult()).booleanValue()) {
                    throw new ApiException(new Status(13, "listener already unregistered"));
                }
                return null;
            default:
                Api api = zzbi.zzb;
                return null;
        }
    }

    /**
     * obj must be a List that supports clear, or the call throws.
     */
    @Override
    public void clearList(Object obj) {
        ((List) obj).clear();
    }

    @Override
    public byte[] wrapKey(ThrottleFilter filter, int i, KeyStore.Entry entry, byte[] bArr) {
        return bArr;
    }

    @Override
    public FitResult w(float f, float f3, float f4, float f5, float f6, float f7, float f8) {
        // Both ratios divide the same scaled value: f6 200, f8 100 and scaled 50 give 0.25 and
        // 0.5, which then scale f5 and f7. A zero f6 or f8 gives infinity or NaN rather than an
        // exception.
        float scaled = n_2.d(f6, f8, f3, f4, f, true);
        float f9 = scaled / f6;
        float f10 = scaled / f8;
        return new FitResult(f9, f10, f9 * f5, scaled, f7 * f10, scaled);
    }

    @Override
    public boolean supportsSecureDecode(String str, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public void setLooperListener(Looper looper, LooperListener looperListener) {
    }

    @Override
    public ExecutorService zaa(ThreadFactory threadFactory, int i) {
        // Builds a single-thread pool from the given factory.
        return zac(1, threadFactory, 1);
    }

    @Override
    public ExecutorService zab(int i, int i2) {
        // Always four threads from the default factory, whatever the arguments.
        return zac(4, Executors.defaultThreadFactory(), 2);
    }

    @Override
    public ExecutorService zac(int i, ThreadFactory threadFactory, int i2) {
        // Core and maximum size are both i and the queue is unbounded, so the pool never grows
        // past i threads; i must be positive or the constructor throws IllegalArgumentException.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(i, i, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // Idle core threads end after the 60-second keep-alive, so a pool with no work holds no
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot cast it back to resize the
        // pool.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}

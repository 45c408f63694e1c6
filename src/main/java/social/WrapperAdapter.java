/*
 * Gathers many unrelated callback interfaces in one class: each instance keeps a single Object
 * payload and an int kind, and each interface method casts payload to the type it needs and
 * delegates to it. The constructor chosen decides which methods can work; the Matcher, capacity
 * and EditText constructors fix kind to 18, 29 and 28, and the byte constructor builds a latch
 * payload only for kind 15. onComplete, onCanceled and accept branch on kind, with a default
 * branch for every other value. A method whose cast does not match the payload fails at runtime.
 */
package social;

import cache.BoundedCache;
import cache.EvictingLinkedMap;
import channels.OverflowStrategy;
import flow.FirebaseSessionDataFlow;
import flow.FlowFusion;
import flow.FlowReceiver;
import flow.MutableFlow;
import flow.MutableFlowImpl;
import flow.ReadOnlyFlow;
import flow.internal.FusibleSource;
import ui.InsetsCallback;
import ui.WindowInsetsState;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Q0_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.b_2;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.api.internal.zabz;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.common.internal.zaj;
import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.internal.location.zzdz;
import com.google.android.gms.internal.location.zzem;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.animation.TransformationCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.H0_2;
import com.google.common.base.K0_2;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.base.g0_2;
import com.google.common.graph.X_2;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.CoroutineContext;

public final class WrapperAdapter implements 
Q0_2,
zaj,
zabz,
RemoteCall, 
OnCompleteListener<Object[]>,
OnTokenCanceledListener,
Continuation<Object[], Object>, 
com.google.android.gms.tasks.a_2,
InsetsCallback,
TransformationCallback<View>,
K0_2,
com.google.common.util.concurrent.x_2,
SuccessContinuation<Object, Void>,
ObjectConstructor<Object>,
ReadOnlyFlow,
FirebaseSessionDataFlow, 
FusibleSource
{
	
	/**
	 * Stores payload and kind as given, so the caller must pair them for later casts, e.g. kind 10
	 * with a ResultHolder for onComplete or kind 13 with an ICancelToken for onCanceled.
	 */
	public WrapperAdapter(Object payload, int kind)
	{
		this.kind = kind;
		this.payload = payload;
	}
	
	/**
	 * The byte argument only selects this overload. Kind 15 gets a fresh one-count latch, which
	 * onSuccess, onFailure or onCanceled releases; any other kind leaves payload null.
	 */
	public WrapperAdapter(byte paramByte, int paramInt)
	{
		kind = paramInt;
		switch(paramInt)
		{
			case 15:
				
				payload = new CountDownLatch(1);
		    break;
			default:
				break;
		}
	}
	
	/**
	 * Kind 18 wraps a Matcher; checkNotNull throws NullPointerException here on null, not at first
	 * use.
	 */
	public WrapperAdapter(Matcher payload)
	{
		kind = 18;
		this.payload = (Matcher) Preconditions.checkNotNull(payload);
	}
	
	/**
	 * Kind 29 backs compilePattern with a BoundedCache whose capacity field holds the given limit.
	 */
	public WrapperAdapter(int capacity)
	{
		this.kind = 29;
        BoundedCache ccvar = new BoundedCache();
        ccvar.capacity = capacity;
        // The map receives the cache itself and a size computed from capacity by e_2.y.
        ccvar.map = new EvictingLinkedMap(androidx.appcompat.view.menu.e_2.y(capacity, 4, 3, 1), ccvar);
        this.payload = ccvar;
	}
	
	/**
	 * Kind 28 wraps the EditText in a new X_2 payload.
	 */
	public WrapperAdapter(EditText text)
	{
		kind = 28;
		payload = new X_2(text);
	}

    /**
     * Each call builds a new Matcher over sequence from the payload's a field, so separate
     * iterators never share matcher state; the Matcher reaches the returned H0_2 inside a kind-18
     * adapter.
     */
    @Override
    public Iterator<String> a(Splitter splitter, CharSequence sequence) {
    	g0_2 pattern = (g0_2) this.payload;
    	WrapperAdapter matcherAdapter = new WrapperAdapter(pattern.a.matcher(sequence));
    	return (Iterator<String>) new H0_2(splitter, sequence, matcherAdapter);
	}
	
	/**
	 * Hands the stream over once: payload is cleared, so a second call returns null and this
	 * adapter no longer references the stream.
	 */
	public InputStream takeStream() {
        InputStream stream = (InputStream) payload;
        payload = null;
        return stream;
    }

    // Returns the cached compiled pattern, compiling and caching it on a miss
    public Pattern compilePattern(String base) {
        Pattern pattern;
        BoundedCache adapter = (BoundedCache) payload;
        // Only the lookup holds the cache's monitor; compiling runs outside it, so two threads
        // missing the same key both compile and both call put.
        synchronized (adapter) {
            pattern = (Pattern) ((EvictingLinkedMap) adapter.map).get(base);
        }
        // An invalid expression makes compile throw PatternSyntaxException, and nothing is cached.
        if (pattern == null) {
            pattern = Pattern.compile(base);
            ((BoundedCache) payload).put(base, pattern);
        }
        return pattern;
    }

    @Override
    public boolean isCancelled() {
        return ((Future) payload).isCancelled();
    }

    /**
     * Passing false means a task that is already running is not interrupted.
     */
    @Override
    public void cancel() {
        ((Future) payload).cancel(false);
    }
	
	/**
	 * Ignores its argument and returns the payload tasks' results in collection order; an empty
	 * collection gives an empty list, and getResult throws if any task is unfinished or failed.
	 */
	@Override
	public Object then(Task task) {
        ArrayList oneList = new ArrayList<>();
        for (Task childTask : (Collection<Task>) payload) {
            oneList.add(childTask.getResult());
        }
        return oneList;
    }
	
	@Override
	public void onComplete(Task task) {
        // Kind 10 reports into a ResultHolder; every other kind treats payload as a
        // TaskCompletionSource.
        switch (kind)
        {
            case 10:
                // Success is tested first; a canceled task is not successful, so it reaches the
                // next branch and gets RESULT_CANCELED.
                if (task.isSuccessful()) {
                    ((BaseImplementation.ResultHolder)this.payload).setResult(Status.RESULT_SUCCESS);
                } else if (task.isCanceled()) {
                    ((BaseImplementation.ResultHolder)this.payload).setFailedResult(Status.RESULT_CANCELED);
                } else {
                    Exception exception = task.getException();
                    // An ApiException keeps its own Status; any other exception becomes
                    // RESULT_INTERNAL_ERROR.
                    if (exception instanceof ApiException) {
                        ((BaseImplementation.ResultHolder)this.payload).setFailedResult(((ApiException)exception).getStatus());
                    } else {
                        ((BaseImplementation.ResultHolder)this.payload).setFailedResult(Status.RESULT_INTERNAL_ERROR);
                    }
                }
                break;
            default:
                // Only failures are forwarded, so a successful task leaves the source untouched;
                // trySetException does nothing if the source is already complete.
                if (!task.isSuccessful()) {
                    Exception exception2 = task.getException();
                    // Throws NullPointerException before touching the source when the unsuccessful
                    // task holds no exception.
                    Objects.requireNonNull(exception2);
                    ((TaskCompletionSource)this.payload).trySetException(exception2);
                }
                break;
        }
    }
	
	/**
	 * Releases the kind-15 latch; with a count of one, the first of the three callbacks frees the
	 * waiters, and later countDown calls leave the count at zero.
	 */
	@Override
	public void onFailure(Exception e) {
        ((CountDownLatch)payload).countDown();
    }
	
	@Override
    public void onSuccess(Object result) {
        ((CountDownLatch)payload).countDown();
    }
	
	@Override
	public void onCanceled() {
        switch (this.kind)
        {
            // Kind 13 forwards cancellation to the remote token; a RemoteException is dropped, so
            // this branch never throws it.
            case 13:
                try {
                    ((ICancelToken)this.payload).cancel();
                } catch (RemoteException remoteException2) {
                }
                break;
            // Other kinds release the latch, as onSuccess does.
            default:
                ((CountDownLatch)this.payload).countDown();
                break;
        }
    }
	
	/**
	 * Returns this unchanged when i1 is 0, 1 or -2 and overflow is DROP_OLDEST; any other mix goes
	 * to FlowFusion.fuseShared. E.g. i1 = 1 with DROP_OLDEST gives this, while i1 = 64, or i1 = 1
	 * with another strategy, is fused.
	 */
	@Override
    public FirebaseSessionDataFlow fuse(CoroutineContext coroutinecontext, int i1, OverflowStrategy overflow) {
        return ((i1 < 0 || i1 >= 2) && i1 != -2 || overflow != OverflowStrategy.DROP_OLDEST) ? FlowFusion.fuseShared(this, coroutinecontext, i1, overflow) : this;
    }
	
	
	/**
	 * Clears every pending callback on the payload's handler t, finds the index in list v of the
	 * entry whose b is menuItemImpl, and schedules an h_2 runnable for the entry after it, 200 ms
	 * later.
	 */
	@Override
    public void d(androidx.appcompat.view.menu.p_2 menuItemImpl, androidx.appcompat.view.menu.r_2 subMenuBuilder) {
        Handler handler = ((androidx.appcompat.view.menu.j) payload).t;
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = ((androidx.appcompat.view.menu.j) payload).v;
        int i = arrayList.size();
        int j = 0;
        while (true) {
            if (j >= i) {
                j = -1;
                break;
            }
            if (menuItemImpl == ((androidx.appcompat.view.menu.i_2) arrayList.get(j)).b) break;
            ++j;
        }
        // An item absent from the list schedules nothing, though the earlier callbacks are already
        // cleared.
        if (j == -1) {
            return;
        }
        ++j;
        // The last entry has no successor, so h_2 receives null.
        androidx.appcompat.view.menu.i_2 nextInfo = j < arrayList.size() ? (androidx.appcompat.view.menu.i_2) arrayList.get(j) : null;
        androidx.appcompat.view.menu.h_2 hoverAction = new androidx.appcompat.view.menu.h_2(this, nextInfo, subMenuBuilder, menuItemImpl, 0);
        // Posting with menuItemImpl as token lets n remove exactly this delayed runnable.
        handler.postAtTime(hoverAction, menuItemImpl, SystemClock.uptimeMillis() + 200L);
    }
	
	/**
	 * Removes only the callbacks posted with menuItemImpl as token, such as the one scheduled by
	 * d.
	 */
	@Override
    public void n(androidx.appcompat.view.menu.p_2 menuItemImpl, androidx.appcompat.view.menu.r_2 subMenuBuilder) {
        ((androidx.appcompat.view.menu.j)payload).t.removeCallbacksAndMessages(menuItemImpl);
    }
	
	/**
	 * The interpolation follows the FAB's vertical scale only when it is visible (0) and
	 * fabAnchorMode is 1; e.g. visible with scaleY 0.5 gives 0.5, any other case gives 0.
	 */
	public void onScaleChanged(View view) {
        FloatingActionButton fab = null;
        fab = (FloatingActionButton) view;
        BottomAppBar bar = (BottomAppBar) this.payload;
        bar.materialShapeDrawable.setInterpolation(fab.getVisibility() == 0 && bar.fabAnchorMode == 1 ? fab.getScaleY() : 0.0f);
    }
	
    /**
     * Acts only in fabAnchorMode 1, copying FAB translation into the bar's top edge offsets.
     */
    @Override
	public void onTranslationChanged(View view) {
        FloatingActionButton fab = null;
        fab = (FloatingActionButton) view;        
        BottomAppBar bar = (BottomAppBar) this.payload;
        float translationY = 0;
        if (bar.fabAnchorMode == 1) {
            float translaion = fab.getTranslationX();
            // The drawable is invalidated only when an offset actually changes, so repeated equal
            // values cause no redraw.
            if (bar.getTopEdgeTreatment().getHorizontalOffset() != translaion) {
                bar.getTopEdgeTreatment().setHorizontalOffset(translaion);
                bar.materialShapeDrawable.invalidateSelf();
            }
            // An upward FAB offset sets the cradle offset: translationY -12 gives 12, while +5 is
            // clamped to 0.
            translationY = Math.max(0, -fab.getTranslationY());
            if (bar.getTopEdgeTreatment().getCradleVerticalOffset() != translationY) {
                bar.getTopEdgeTreatment().setCradleVerticalOffset(translationY);
                bar.materialShapeDrawable.invalidateSelf();
            }
            // fabAnchorMode is already known to be 1 here, so only visibility is checked.
            bar.materialShapeDrawable.setInterpolation(fab.getVisibility() == 0 ? fab.getScaleY() : 0.0F);
        }
    }
	
	@Override
	public WindowInsetsState onApplyInsets(View view, WindowInsetsState insets) {
        return ((AppBarLayout) payload).onWindowInsetChanged(insets);
    }
	
	/**
	 * Both branches return an already-completed Task with a null result, so anything chained on it
	 * runs without waiting.
	 */
	@Override
	public Task<Void> then(Object paramSettings) {
        Task listTask;
        Settings settings = (Settings) paramSettings;
        // Null settings skip sending and only log a warning.
        if (settings == null) {
            Logger.getLogger().w("Received null app settings at app startup. Cannot send cached reports");
            listTask = Tasks.forResult(null);
        } else {
            X_2 holder = (X_2) payload;
            // Runs the static a on the payload's q, then sends reports through its m using
            // e.common and completes its r with null.
            com.google.firebase.crashlytics.internal.common.j.a((com.google.firebase.crashlytics.internal.common.j) holder.q);
            com.google.firebase.crashlytics.internal.common.j controller = (com.google.firebase.crashlytics.internal.common.j) holder.q;
            controller.m.sendReports(controller.e.common);
            controller.r.trySetResult(null);
            listTask = Tasks.forResult(null);
        }
        return listTask;
    }
	
	/**
	 * Kind 9 passes a LastLocationRequest payload to zzq; any other kind converts a List payload
	 * with zzem.zza and passes it to zzF, both completing through the given source.
	 */
	@Override
    public void accept(Object accountClient, Object taskCompletionSource) {
        switch (kind) {
            case 9:
                Api api = zzbi.zzb;
                ((zzdz)accountClient).zzq((LastLocationRequest)payload, (TaskCompletionSource)taskCompletionSource);
                break;
            default:
                ((zzdz)accountClient).zzF(zzem.zza((List) payload), (TaskCompletionSource)taskCompletionSource);
                break;
        }
    }
	
	/**
	 * Records the result in m and runs b_2.d while holding the payload's o lock, so other holders
	 * of that lock see both as one step.
	 */
	public void zaa(ConnectionResult result) {
        b_2 zabeVar = (b_2)payload;
        zabeVar.o.lock();
        try {
            zabeVar.m = result;
            b_2.d(zabeVar);
        } finally {
            zabeVar.o.unlock();
        }
    }

    /**
     * Same as zaa, but records RESULT_SUCCESS; the bundle is ignored.
     */
    public void zab(Bundle bundle) {
        b_2 zabeVar = (b_2)payload;
        zabeVar.o.lock();
        try {
            zabeVar.m = ConnectionResult.RESULT_SUCCESS;
            b_2.d(zabeVar);
        } finally {
            zabeVar.o.unlock();
        }
    }

    /**
     * Alternates on n: when n is false it is set and suspension is reported through f; when true
     * it is cleared, the call goes to b.zac, and m and l are reset.
     */
    public void zac(int cause, boolean bool) {
                 b_2 zabeVar = (b_2)payload;
        // Both locals point at the same lock, so the finally releases the lock taken above.
        Lock lock = zabeVar.o;
        Lock lock2 = zabeVar.o;
        lock.lock();
        try {
            if (zabeVar.n) {
                zabeVar.n = false;
                zabeVar.b.zac(cause, bool);
                zabeVar.m = null;
                zabeVar.l = null;
            } else {
                zabeVar.n = true;
                zabeVar.f.onConnectionSuspended(cause);
            }
        } finally {
            lock2.unlock();
        }
    }

    @Override
    public boolean isConnected() {
        return ((zabe) payload).isConnected();
    }
	
	@Override
    public Object collect(FlowReceiver collector, kotlin.coroutines.Continuation continuation) {
        return ((MutableFlowImpl)(MutableFlow)payload).collect(collector, continuation);
    }

    /**
     * Creates an instance of the payload Class through Gson's UnsafeAllocator, which bypasses
     * constructors, so field initialisers do not run.
     */
    @Override
    public Object construct() {
        Class obj = (Class) this.payload;
        try {
            return UnsafeAllocator.INSTANCE.newInstance(obj);
        } catch (Exception exception) {
            throw new RuntimeException("Unable to create instance of " + obj + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", exception);
        }
    }
	
	/**
	 * Its type depends on the constructor and kind (latch, Matcher, BoundedCache, X_2, Future,
	 * task collection and more); it is not final because takeStream clears it.
	 */
	public Object payload;
	// Selects which of the wrapped behaviours this instance provides
	public final int kind;
	
}

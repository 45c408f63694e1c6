/*
 * Bundles many single-method callbacks from Android, Material components, the Google data
 * transport runtime, Firebase and Play Services tasks into one class so a single object can stand
 * in for any of them. The int chosen at construction picks the static helper in the methods that
 * switch on it; the other methods ignore it and behave identically in every instance. Each switch
 * sends every unlisted value to a default branch, so an instance built for one interface still
 * does something defined when used through another. Apart from the cursor and redirect cases, each
 * method only forwards its argument to a static helper and returns that helper's result.
 */
package androidx.transition;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.view.View;

import com.zalrivex.social.data.AppDataManager;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.internal.MultiViewUpdateListener;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.appcheck.debug.internal.DebugAppCheckProvider;
import com.google.firebase.appcheck.internal.AppCheckTokenResponse;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

public final class w_2
        implements x_2, OnFailureListener, RetryStrategy,
        com.google.android.datatransport.runtime.scheduling.persistence.k_2,
        ShapeAppearanceModel.CornerSizeUnaryOperator, com.google.android.material.internal.f_2,
        TextInputLayout.LengthCounter, com.google.common.io.Q_2,
        LibraryVersionComponent.VersionExtractor,
        SuccessContinuation, Continuation, ComponentRegistrarProcessor {
    // Selects which target each callback method forwards to
    public final int a;

    public w_2(int i) {
        this.a = i;
    }

    /**
     * Ignores the transition and the flag and always invokes g on the listener, whatever mode the
     * instance has.
     */
    @Override
    public void a(v_2 transitionlistener,
                  Transition transition,
                  boolean flag) {
        transitionlistener.g();
    }

    /**
     * Forwards to MaskableFrameLayout regardless of mode.
     */
    public CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.a(cornerSize);
    }

    /**
     * Modes 14, 15 and 16 pick d, a and b; any other value, including 0, falls to c.
     */
    public void b(
            ValueAnimator valueAnimator,
            View v) {
        switch (this.a) {
            case 14:
                MultiViewUpdateListener.d(valueAnimator, v);
                return;
            case 15:
                MultiViewUpdateListener.a(valueAnimator, v);
                return;
            case 16:
                MultiViewUpdateListener.b(valueAnimator, v);
                return;
            default:
                MultiViewUpdateListener.c(valueAnimator, v);
        }
    }

    /**
     * Forwards to TextInputLayout regardless of mode.
     */
    public int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    /**
     * The argument must be a Context; modes 22, 23 and 24 pick c, b and d, and any other value
     * uses a.
     */
    public String extract(Object obj) {
        switch (this.a) {
            case 22:
                return FirebaseCommonRegistrar.c((Context) obj);
            case 23:
                return FirebaseCommonRegistrar.b((Context) obj);
            case 24:
                return FirebaseCommonRegistrar.d((Context) obj);
            default:
                return FirebaseCommonRegistrar.a((Context) obj);
        }
    }

    /**
     * Only modes 19 and 20 return an attribute, each built from the permission set of a different
     * helper; every other value throws an IOException naming the default FileSystem.
     */
    public FileAttribute get()
            throws IOException {
        switch (this.a) {
            case 19:
                return PosixFilePermissions.asFileAttribute(com.google.android.material.navigation.b_2.C());
            case 20:
                return PosixFilePermissions.asFileAttribute(com.google.android.material.navigation.b_2.s());
        }
        FileSystem defaultFileSystem = FileSystems.getDefault();
        throw new IOException("unrecognized FileSystem type " + defaultFileSystem);
    }

    /**
     * Same for every mode: the exception is passed to a static error-logging method.
     */
    public void onFailure(Exception exc) {
        AppDataManager.logAddressCurrentError(exc);
    }

    /**
     * Returns the registrar's component list as is, with no filtering.
     */
    public List processRegistrar(ComponentRegistrar componentregistrar) {
        return componentregistrar.getComponents();
    }

    /**
     * When the response carries a redirect URL, builds a new request from that URL plus the old
     * request's b and c, logging the redirect first; with no URL the result is null.
     */
    public Object shouldRetry(Object request, Object response) {
        com.google.android.datatransport.cct.a_2 request2 = (com.google.android.datatransport.cct.a_2) request;
        com.google.android.datatransport.cct.b_2 response2 = (com.google.android.datatransport.cct.b_2) response;
        URL url = response2.b;
        com.google.android.datatransport.cct.a_2 request3 = null;
        if (url != null) {
            Logging.d("CctTransportBackend", "Following redirect to: %s", url);
            request3 = new com.google.android.datatransport.cct.a_2(
                    response2.b,
                    request2.b,
                    request2.c);
        }
        return request3;
    }

    /**
     * The argument must be an AppCheckTokenResponse; the mode is not consulted.
     */
    public Task then(Object obj) {
        return DebugAppCheckProvider.c((AppCheckTokenResponse) obj);
    }

    /**
     * Modes 3 to 11 each select one SQLiteEventStore helper, with the argument cast to Cursor,
     * SQLiteDatabase or Throwable to suit it. Mode 10 just advances the cursor, so
     * w_2(10).apply(cursor) returns a boxed true while rows remain and false once past the last.
     * Any other value casts the argument to Throwable and calls i.
     */
    public Object apply(Object obj) {
        switch (this.a) {
            case 3:
                return SQLiteEventStore.S((Cursor) obj);
            case 4:
                return SQLiteEventStore.O((Cursor) obj);
            case 5:
                return SQLiteEventStore.f((Cursor) obj);
            case 6:
                return SQLiteEventStore.C((Cursor) obj);
            case 7:
                return SQLiteEventStore.M((SQLiteDatabase) obj);
            case 8:
                return SQLiteEventStore.a0((Cursor) obj);
            case 9:
                return SQLiteEventStore.T((Throwable) obj);
            case 10:
                return ((Cursor) obj).moveToNext();
            case 11:
                return SQLiteEventStore.P((SQLiteDatabase) obj);
        }
        return SQLiteEventStore.i((Throwable) obj);
    }

    /**
     * Mode 27 uses b; every other value uses f.
     */
    public Object then(Task task) {
        switch (this.a) {
            case 27:
                return DefaultFirebaseAppCheck.b(task);
        }
        return DefaultFirebaseAppCheck.f(task);
    }
}

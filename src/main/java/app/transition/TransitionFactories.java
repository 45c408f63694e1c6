/*
 * Holds two eagerly created shared objects: a ProxyCallbacks of kind 0 and a d_2 built with 7.
 */
package app.transition;

import com.google.android.material.transition.platform.d_2;

public final class TransitionFactories {
    public static final ProxyCallbacks primaryFactory = new ProxyCallbacks(0);
    public static final d_2 secondaryFactory = new d_2(7);
}

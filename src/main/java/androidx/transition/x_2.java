/*
 * Declares one callback that applies a listener, a transition and a flag, plus shared constant
 * instances.
 */
package androidx.transition;

import tasks.DeferredTask;

public interface x_2 {
    static final DeferredTask i = new DeferredTask(26);
    static final DeferredTask j_2 = new DeferredTask(27);
    static final DeferredTask k = new DeferredTask(28);
    static final DeferredTask l = new DeferredTask(29);
    static final w_2 m = new w_2(0);

    void a(v_2 listener, Transition transition, boolean wait);
}

/*
 * Holds a transition and a counter set to -1, and acts as a listener whose f hook does nothing.
 */
package androidx.transition;

import java.util.Arrays;

public final class u_2
        extends z_2
        implements E_2 {
    public final Transition b;
    public long a;

    public u_2(Transition transition) {
        this.b = transition;
        this.a = -1L;
        Arrays.fill(new long[20], Long.MIN_VALUE);
    }

    @Override
    public final void f(Transition transition) {
    }
}

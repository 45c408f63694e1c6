/*
 * Gives empty defaults for all seven hooks and makes c and e final forwards to b and d, so
 * subclasses override b or d.
 */
package androidx.transition;

public abstract class z_2 implements v_2 {
    @Override
    public void a() {
    }

    @Override
    public void b(Transition transition) {
    }

    @Override
    public final void c(Transition transition) {
        b(transition);
    }

    @Override
    public void d(Transition transition) {
    }

    @Override
    public final void e(Transition transition) {
        d(transition);
    }

    @Override
    public void f(Transition transition) {
    }

    @Override
    public void g() {
    }
}

/*
 * Callback set with seven hooks, five taking the Transition they concern.
 */
package androidx.transition;

public interface v_2 {
    void a();

    void b(Transition transition);

    void c(Transition transition);

    void d(Transition transition);

    void e(Transition transition);

    void f(Transition transition);

    void g();
}

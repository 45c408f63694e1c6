/*
 * Adapts the fragment transition hooks to Transition and TransitionSet objects: it tests, clones,
 * wraps and merges transitions, sets target views, epicenters and listeners, and starts delayed
 * transitions in a container. Every transition arrives as a plain Object and is cast without
 * checking, so callers rely on e to confirm the type first. The recursive walkers b and t descend
 * through TransitionSet children and change only leaf transitions that s reports as not targeting
 * by id, name or type. p and q first rewrite a set's own target list and then hand the same view
 * lists to b or t, so the set and its leaves end up targeting matching views.
 */
package androidx.transition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransitionImpl;

import app.callbacks.SwitchingCallback;
import build.compat.RunnableQueue;

import java.util.ArrayList;
import java.util.List;

public class l_2 extends FragmentTransitionImpl {
    // True when the transition targets views by id, name or type
    public static boolean s(Transition transition) {
        return !FragmentTransitionImpl.h(transition.getTargetIds())
                || !FragmentTransitionImpl.h(transition.getTargetNames())
                || !FragmentTransitionImpl.h(transition.getTargetTypes());
    }

    @Override
    public final void a(View view, Object transition) {
        ((Transition) transition).addTarget(view);
    }

    /**
     * Adds every view in arrayList as a target to each qualifying leaf in the transition tree. A
     * null transition returns at once, which also absorbs null children from the set loop.
     */
    @Override
    public final void b(Object transitionObject, ArrayList arrayList) {
        Transition transition = (Transition) transitionObject;
        if (transition == null) {
            return;
        }
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int size = transitionSet.a.size();
            for (int i = 0; i < size; i++) {
                Transition transition2 = null;
                // Size is read once before the loop, so this re-check keeps a shrunken child list
                // from throwing; an out-of-range index yields null, which the recursive call
                // ignores.
                if (i >= 0 && i < transitionSet.a.size()) {
                    transition2 = (Transition) transitionSet.a.get(i);
                }
                b(transition2, arrayList);
            }
        } else if (!s(transition) && FragmentTransitionImpl.h(transition.getTargets())) {
            int size2 = arrayList.size();
            for (int i = 0; i < size2; i++) {
                transition.addTarget((View) arrayList.get(i));
            }
        }
    }

    @Override
    public final void c(ViewGroup viewGroup, Object obj) {
        TransitionManager.a(viewGroup, (Transition) obj);
    }

    @Override
    public final boolean e(Object transition) {
        // Every other method casts without checking, so this is the only type test for a
        // transition object.
        return transition instanceof Transition;
    }

    @Override
    public final Object f(Object obj) {
        // A null transition passes through as null instead of being cloned.
        if (obj != null) {
            return ((Transition) obj).clone();
        }
        return null;
    }

    /**
     * Merges up to three transitions. Worked cases: (A, B, null) gives a set {A, B} with l(1)
     * applied; (null, B, null) gives B itself; (A, null, C) gives a new set {A, C}; three nulls
     * give null.
     */
    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        Transition transition = (Transition) obj;
        Transition transition2 = (Transition) obj2;
        Transition transition3 = (Transition) obj3;
        if (transition != null && transition2 != null) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.g(transition);
            transitionSet.g(transition2);
            transitionSet.l(1);
            transition = transitionSet;
        } else if (transition == null) {
            if (transition2 != null) {
                transition = transition2;
            } else {
                transition = null;
            }
        }
        // A non-null third always produces a fresh outer set, even when the first two collapsed to
        // null.
        if (transition3 != null) {
            TransitionSet transitionSet2 = new TransitionSet();
            if (transition != null) {
                transitionSet2.g(transition);
            }
            transitionSet2.g(transition3);
            return transitionSet2;
        }
        return transition;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        TransitionSet transitionSet = new TransitionSet();
        if (obj != null) {
            transitionSet.g((Transition) obj);
        }
        transitionSet.g((Transition) obj2);
        return transitionSet;
    }

    @Override
    public final void k(Object transition, View view, ArrayList arrayList) {
        ((Transition) transition).addListener(new i_2(view, arrayList));
    }

    @Override
    public final void l(Object obj, Object obj2, ArrayList arrayList, Object obj3, ArrayList arrayList2) {
        ((Transition) obj).addListener(new j(this, obj2, arrayList, obj3, arrayList2));
    }

    /**
     * A null view leaves the epicenter untouched; otherwise a fresh Rect is filled from the view
     * through g at this call and handed to an h_2 callback with mode 0.
     */
    @Override
    public final void m(View view, Object obj) {
        if (view != null) {
            Transition transition = (Transition) obj;
            Rect rect = new Rect();
            FragmentTransitionImpl.g(rect, view);
            transition.setEpicenterCallback(new h_2(0, rect));
        }
    }

    /**
     * Same callback type as m, but with mode 1 and the caller's Rect.
     */
    @Override
    public final void n(Object obj, Rect rect) {
        ((Transition) obj).setEpicenterCallback(new h_2(1, rect));
    }

    @Override
    public final void o(Object transition, RunnableQueue signal, androidx.fragment.app.i_2 fragment) {
        Transition transition2 = (Transition) transition;
        signal.a(new SwitchingCallback(10, transition2, fragment));
        transition2.addListener(new k_2(fragment));
    }

    /**
     * The argument must be a TransitionSet. Its own target list is cleared and refilled through d
     * from each view, then the given view is appended to both that list and the caller's list, so
     * the caller sees the extra view afterwards.
     */
    @Override
    public final void p(Object transition, View view, ArrayList arrayList) {
        TransitionSet transition2 = (TransitionSet) transition;
        List targets = transition2.getTargets();
        targets.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            FragmentTransitionImpl.d(targets, (View) arrayList.get(i));
        }
        targets.add(view);
        arrayList.add(view);
        // Runs after the append so the given view also reaches every qualifying leaf.
        b(transition2, arrayList);
    }

    /**
     * A null set is ignored; otherwise the set's own targets become exactly targetViews before t
     * swaps the old views for the new ones in its leaves.
     */
    @Override
    public final void q(Object transition, ArrayList sourceViews, ArrayList targetViews) {
        TransitionSet transitionSet = (TransitionSet) transition;
        if (transitionSet != null) {
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(targetViews);
            t(transitionSet, sourceViews, targetViews);
        }
    }

    /**
     * Wraps a non-null transition as the only child of a new set; null stays null.
     */
    @Override
    public final Object r(Object transition) {
        if (transition == null) {
            return null;
        }
        TransitionSet transition2 = new TransitionSet();
        transition2.g((Transition) transition);
        return transition2;
    }

    // Replaces the old target views with the new ones, recursing into transition sets
    public final void t(Object transition, ArrayList arrayList, ArrayList arrayList2) {
        // Recurses through sets and changes only leaves that fail s and whose targets match the
        // old list by size and containsAll. Example: targets [A, B], old [B, A], new [C] ends with
        // targets [C]; targets [A] with old [A, B] fail the size check and stay unchanged.
        Transition transition2 = (Transition) transition;
        if (transition2 instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition2;
            int size = transitionSet.a.size();
            for (int i = 0; i < size; i++) {
                Transition transition3 = null;
                if (i >= 0 && i < transitionSet.a.size()) {
                    transition3 = (Transition) transitionSet.a.get(i);
                }
                t(transition3, arrayList, arrayList2);
            }
        } else if (!s(transition2)) {
            List targets = transition2.getTargets();
            if (targets.size() == arrayList.size() && targets.containsAll(arrayList)) {
                // A null replacement list counts as empty, so the matching leaf only loses its old
                // targets.
                int size2 = arrayList2 == null ? 0 : arrayList2.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    transition2.addTarget((View) arrayList2.get(i2));
                }
                for (int size3 = arrayList.size() - 1; size3 >= 0; size3--) {
                    transition2.removeTarget((View) arrayList.get(size3));
                }
            }
        }
    }
}

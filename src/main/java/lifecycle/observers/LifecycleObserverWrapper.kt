/*
 * Wraps one of several lifecycle callbacks behind one observer and picks the behaviour by the kind
 * set in the constructor. Kind 0 attaches a ChatSocketView to its item view when the manager's
 * state is not saved. Kind 1 removes a pending Runnable from a Handler on ON_DESTROY. Kind 2
 * handles a ResumeLoadObserver and then forwards each event to an optional inner observer. Kind 3
 * calls StateRegistry.onOwnerStarted on ON_START. Any other kind, including the 4 set from an r_2,
 * dispatches through the delegate's lists for the event and for ON_ANY.
 */
package lifecycle.observers

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

import androidx.lifecycle.l_2
import androidx.lifecycle.n_2
import androidx.lifecycle.q
import androidx.lifecycle.r_2
import androidx.lifecycle.s_2

import startup.AsyncHandlers
import startup.ResumeLoadObserver
import state.StateRegistry
import tasks.DeferredTask

class LifecycleObserverWrapper : q {
    private val target: Any?
    private val kind: Int
    private val delegate: Any?

    constructor(kind: Int, target: Any?, delegate: Any?) {
        this.kind = kind
        this.target = target
        this.delegate = delegate
    }

    /**
     * The delegate comes from the cache map keyed by the observer's class, or from cache.a(clz,
     * null) when no entry is stored.
     */
    constructor(delegate: r_2) {
        kind = 4
        target = delegate
        val cache = androidx.lifecycle.d_2.c
        val clz = delegate.javaClass
        this.delegate = (cache.a[clz] as androidx.lifecycle.b_2?) ?: cache.a(clz, null)
    }

    constructor(defaultLifecycleObserver: ResumeLoadObserver, delegate: q?) {
        kind = 2
        target = defaultLifecycleObserver
        this.delegate = delegate
    }

    constructor(chatSocketView: ChatSocketView, attachedView: AttachedView) {
        kind = 0
        delegate = chatSocketView
        target = attachedView
    }

    override fun a(source: s_2, event: l_2) {
        when (kind) {
            0 -> {
                val view = delegate as ChatSocketView
                // When state is saved, it returns before any other call, so a later event runs
                // this check again.
                if (view.manager.isStateSaved()) {
                    return
                }
                source.getLifecycle().b(this)
                val p = target as AttachedView
                val parent: FrameLayout = p.itemView as FrameLayout
                // The view is attached only if the item view's FrameLayout is attached to a
                // window; otherwise nothing is attached on this event.
                if (parent.isAttachedToWindow) view.attach(p)
            }

            1 -> {
                if (event === l_2.ON_DESTROY) {
                    (target as Handler).removeCallbacks(delegate as Runnable)
                    source.getLifecycle().b(this)
                }
            }

            2 -> {
                val aa = event.ordinal
                val b = target as ResumeLoadObserver
                when (aa) {
                    // Post the delayed task once, then stop observing
                    2 -> {
                        val mainLooper = Looper.getMainLooper()
                        val handler = if (Build.VERSION.SDK_INT >= 28) AsyncHandlers.createAsync(mainLooper)
                        else Handler(mainLooper)
                        handler.postDelayed(DeferredTask(3), 500L)
                        b.lifecycle.b(b)
                    }
                    6 -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
                }
                (delegate as q?)?.a(source, event)
            }

            3 -> {
                if (event === l_2.ON_START) {
                    (target as n_2).b(this)
                    (delegate as StateRegistry).onOwnerStarted()
                }
            }

            else -> {
                // Both lookups are cast as nullable lists, so an event with no entry of its own
                // still reaches the ON_ANY list.
                val shadowOfObserver = (delegate as androidx.lifecycle.b_2).a
                val observer = target as r_2
                androidx.lifecycle.b_2.a(shadowOfObserver[event] as List<*>?, source, event, observer)
                androidx.lifecycle.b_2.a(shadowOfObserver[l_2.ON_ANY] as List<*>?, source, event, observer)
            }
        }
    }
}

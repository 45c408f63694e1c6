/*
 * Keeps a MenuProvider in a GroupListModel's listener list while a lifecycle sits at targetState.
 * The up event into that state adds the provider and runs the model's runnable. The matching down
 * event removes it and runs the runnable again. ON_DESTROY hands removal to removeObserver().
 */
package app.window

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.core.view.MenuProvider

class LifecycleStateObserver(

    val registry: GroupListModel,

    val targetState: Lifecycle.State,

    val observer: MenuProvider

) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val group2 = registry.runnable

        val listeners = registry.listeners

        val upEvent = when (targetState) {
            Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
            Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
            Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
            else -> null
        }

        if (event == upEvent) {
            listeners.add(observer)
            group2.run()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            registry.removeObserver(observer)
        } else if (event == Lifecycle.Event.downFrom(targetState)) {
            listeners.remove(observer)
            group2.run()
        }
    }

}

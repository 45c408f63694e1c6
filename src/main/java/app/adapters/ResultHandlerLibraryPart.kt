package app.adapters

import app.lifecycle.NetworkEvent
import app.lifecycle.NetworkSnapshot
import app.monitor.NetworkEventHandler

/**
 * The network-monitor kind (1) that R8 merged into [ResultHandler]; split off from it. It relays
 * events of the merged network-monitor library classes, which stay out of the build, so this file
 * stays out too (see README).
 */
class ResultHandlerLibraryPart(val kind: Int, val target: Any?, val extra: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val second = extra
        val first = target
        when (kind) {
            1 -> {
                val channel = p1 as NetworkEvent
                val source = second as NetworkSnapshot?
                val target = first as NetworkEventHandler
                // The handler receives the snapshot first and the event second, the reverse of how
                // they arrive here.
                target.invoke(source, channel)
                return Unit
            }
        }
        return Unit
    }
}

/*
 * A callback that ignores the response text and dispatches a RequestMessage with code 10, the
 * status code and the captured events.
 */
package app.jalrinia

import app.dispatch.RequestMessage
import sdk.EventDispatcher

class EventSender(val events: List<*>) : (String, Int?) -> Unit {
    override fun invoke(response: String, statusCode: Int?) {
        EventDispatcher.dispatch(RequestMessage(10, statusCode, events))
    }
}

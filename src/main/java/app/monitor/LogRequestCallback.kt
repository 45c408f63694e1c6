/*
 * Handles the server reply to an upload of the given items. When the reply has no error and its
 * JSON has success set to true, each item's stored instrument record is deleted by name. Type 0
 * runs this behind CrashShield's ignore check and reports any Throwable. Every other type calls it
 * directly.
 */
package app.monitor

import app.model.Item
import app.network.ApiResponse
import app.network.ResponseCallback
import app.util2.InstrumentUtils
import app.crash2.CrashShield
import org.json.JSONException

class LogRequestCallback(
    private val items: List<Item>,
    private val type: Int
) : ResponseCallback {
    override fun onResponse(response: ApiResponse) {
        when (type) {
            0 -> {
                if (CrashShield.isIgnored(RequestLogger::class.java)) {
                    return
                }
                try {
                    onSuccess(response, items)
                } catch (t: Throwable) {
                    CrashShield.report(RequestLogger::class.java, t)
                }
            }
            else -> {
                onSuccess(response, items)
            }
        }
    }

    private fun onSuccess(
        response: ApiResponse,
        items: List<Item>
    ) {
        try {
            if (response.error != null) {
                return
            }
            // A reply with no JSON body counts as failure. If success is missing or not a boolean,
            // getBoolean throws a JSONException that is caught below, so nothing is deleted.
            val success: Boolean = response.json?.getBoolean("success") ?: false
            if (success) {
                for (item in items) {
                    InstrumentUtils.deleteInstrument(item.name)
                }
            }
        } catch (e: JSONException) {
            // a response without a readable "success" flag is ignored
        }
    }
}

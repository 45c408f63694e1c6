/*
 * Holds a single shared JalriNia setup: configure logs the settings, stores them as credentials
 * and starts a new transformedEvents list, which must run before that lateinit list is read. The
 * status sets group 200 and 202 as success and 503, 504 and 429 as retryable.
 */
package app.jalrinia

import com.facebook.internal.Logger
import logging.LogCategory

// JalriNia configuration and the events transformed for it
object JalriNia {
    var credentials: JalriNiaCredentials? = null
    lateinit var transformedEvents: MutableList<Any?>
    var pendingCount: Int = 0

    val successStatusCodes: HashSet<Int> = hashSetOf(200, 202)
    val retryStatusCodes: HashSet<Int> = hashSetOf(503, 504, 429)

    // Initialize with credentials and configuration
    fun configure(datasetID: String?, url: String, accessKey: String?) {
        // A present access key is logged as asterisks and an absent one as null, so the key itself
        // never reaches the log.
        Logger.log(
            LogCategory.APP_EVENTS, "CAPITransformerWebRequests",
            " \n\nJalrinia Configured: \n================\ndatasetID: %s\nurl: %s\naccessKey: %s\n\n", datasetID, url,
            if (accessKey == null) null else "******"
        )

        // Calling configure again replaces the credentials and drops any events already collected.
        credentials = JalriNiaCredentials(datasetID, url, accessKey)
        transformedEvents = ArrayList()
    }
}

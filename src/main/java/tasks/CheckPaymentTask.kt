package tasks

import com.google.android.gms.tasks.OnFailureListener
import logging.AppLogger

/**
 * Failure side of a Firestore write started by the data manager. Kind 1: countMesrat's counter
 * increment failed; the field and the cause are logged.
 */
class CheckPaymentTask(private val field: String, private val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        if (kind == 1) {
            AppLogger.instance.log(6, "LogAppZalriVex : " + "Mesrat $field not incremented: ${e.message}", *arrayOf())
        }
    }
}

/*
 * Holds a stackTraceMode constant of 0 and, on class initialization, builds a "_COROUTINE" stack
 * trace element named after CoroutineMarker and resolves two class names.
 */
package coroutine

import frames.CoroutineMarker

abstract class Util {
    companion object {
        @JvmField
        val stackTraceMode: Int = 0

        // The values below are computed while the class initializes and are not kept.
        init {
            val exception: Throwable = Exception()
            val simpleName = CoroutineMarker::class.java.simpleName
            val element = exception.stackTrace[0]
            // The file name and line number come from the top frame of the fresh exception, and
            // the method name is "_".
            StackTraceElement("_COROUTINE.$simpleName", "_", element.fileName, element.lineNumber)
            val baseContinuationImplClass = runCatching {
                // Class.forName throws when the class is absent, and getOrElse then falls back to
                // the literal name.
                Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
            }.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }
            val stackTraceRecoveryClass = runCatching {
                Util::class.java.canonicalName
            }.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
        }
    }
}

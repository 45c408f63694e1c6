package support

import java.lang.reflect.Method

object ThrowableMethods {

    /**
     * Null when Throwable exposes no public addSuppressed(Throwable) method, so callers must check
     * before invoking it.
     */
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods
        .find { method ->
            method.name == "addSuppressed" && method.parameterTypes.singleOrNull().let { type ->
                type == Throwable::class.java
            }
        }

    init {
        // getSuppressed is looked up as well, but the result is not kept
        Throwable::class.java.methods.find { method -> method.name == "getSuppressed" }
    }

}

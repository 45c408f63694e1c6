package async;

/**
 * Debug-string helpers for coroutine tasks.
 */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}

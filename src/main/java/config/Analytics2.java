package config;

/**
 * The kind of a task handed to the shared coroutine scheduler: non-blocking (0) or blocking (1).
 */
public final class Analytics2 {
    public final int taskMode;

    public Analytics2(int taskMode) {
        this.taskMode = taskMode;
    }

    @Override
    public String toString() {
        return taskMode == 1 ? "Blocking" : "NonBlocking";
    }
}

package app.dispatch3;

import config.Analytics2;

/**
 * The two task kinds the scheduler tells apart.
 */
public final class TaskContexts {
    public static final Analytics2 nonBlocking = new Analytics2(0);
    public static final Analytics2 blocking = new Analytics2(1);

    private TaskContexts() {
    }
}

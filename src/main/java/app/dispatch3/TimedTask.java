/*
 * Runnable base carrying a mutable time value and a context object, both given at construction.
 */
package app.dispatch3;

import config.Analytics2;

public abstract class TimedTask implements Runnable {
    public Analytics2 context;
    public long time;

    public TimedTask(long j, Analytics2 analytics2) {
        this.time = j;
        this.context = analytics2;
    }
}

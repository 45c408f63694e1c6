/*
 * Wraps a Runnable as a TimedTask so it carries a time value and a context; run executes the
 * wrapped block directly on the calling thread.
 */
package app.dispatch3;

import config.Analytics2;

import async.CoroutineLauncher;

public final class ScheduledTask extends TimedTask {
    public final Runnable block;

    public ScheduledTask(Runnable runnable, long j, Analytics2 analytics2) {
        super(j, analytics2);
        this.block = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.block.run();
        } finally {
            this.context.getClass();
        }
    }

    public final String toString() {
        // Prints as Task[SimpleName@hex, time, context], where hex is what
        // CoroutineLauncher.hexAddress returns for the block.
        return "Task[" + this.block.getClass().getSimpleName() + "@" + CoroutineLauncher.hexAddress(this.block) + ", " + this.time + ", " + this.context + "]";
    }
}

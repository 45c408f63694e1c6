package app.closeables

/**
 * The monitor that [CloseableRegistry] synchronizes on.
 */
class LockObject

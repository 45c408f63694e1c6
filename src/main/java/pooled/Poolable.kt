package pooled

/**
 * An object that an [R.ObjectPool] may hold for reuse.
 */
interface Poolable

package R

/**
 * Pool whose release and acquire are guarded by a lock.
 */
@Suppress("UNCHECKED_CAST")
class SynchronizedObjectPool<T : Any>(maxSize: Int) : ObjectPool<T>(maxSize) {
   /**
    * The pool guard
    */
   @JvmField
   val lock = Any()

   /**
    * Releases an instance.
    * @param instance The instance to release.
    */
   override fun release(instance: T): Boolean {
      // Both overrides share one lock, so the parent's duplicate scan and its count update run as
      // a single step.
      synchronized(lock) {
         return super.release(instance)
      }
   }

   /**
    * Obtains an instance.
    * @return The instance or null if no instance.
    */
   override fun acquire(): T? {
      synchronized(lock) {
         return super.acquire()
      }
   }

}

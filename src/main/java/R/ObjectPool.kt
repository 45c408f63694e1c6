package R

import androidx.core.util.Pools.Pool
import pooled.Poolable

open class ObjectPool<T : Any> : Pool<T> {

   /**
    * The pool
    */
   @JvmField
   val pool: Array<Any?>

   /**
    * The current pool size.
    */
   @JvmField
   var count: Int

   /**
    * Creates a new pool.
    * @param maxSize The max size of this pool.
    */
   constructor(maxSize: Int) {
      require(maxSize > 0) { "The max pool size must be > 0" }
      pool = arrayOfNulls<Any>(maxSize)
      count = 0
   }

   /**
    * Creates a new pool with 256 slots.
    */
   constructor() {
      pool = arrayOfNulls<Any>(256)
      count = 0
   }

   /**
    * Retains an instance.
    * @param instance The instance to retain.
    */
   fun push(instance: Poolable?) {
      // When the pool is full the instance is dropped without notice. Unlike release, no duplicate
      // check is made and null is accepted.
      if(count < pool.size) {
         pool[count] = instance
         count++
      }
   }

   /**
    * Releases an instance.
    * @param instance The instance to release.
    */
   override fun release(instance: T): Boolean {
      // Linear identity scan, so a release costs O(count). Releasing the same instance twice
      // throws rather than storing it twice.
      for (i in 0 until count) {
         if (pool[i] === instance) {
            throw IllegalStateException("Already in the pool!")
         }
      }
      if (count < pool.size) {
         pool[count] = instance
         count++
         return true
      }
      // When the pool is full the caller keeps the instance.
      return false
   }

   /**
    * Obtains an instance.
    * @return The instance or null if no instance.
    */
   override fun acquire(): T? {
      var instance: T?
      if (count > 0) {
         // Stack order: the most recently released instance comes out first. The slot is cleared
         // so the pool holds no reference to it.
         count--
         instance = pool[count] as T
         pool[count] = null
      } else {
         instance = null
      }
      return instance
   }

}

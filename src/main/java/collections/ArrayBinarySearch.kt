/*
 * Provides binary search over the sorted prefix of primitive arrays, plus shared zero-length
 * arrays.
 */
package collections

object ArrayBinarySearch
{
    // Searches the first count elements; when the key is absent, returns -(insertion point) - 1
    @JvmStatic
    fun binarySearchInt ( count : Int , key : Int , array : IntArray ) : Int
    {
        var begin = 0
        var end = count - 1
        while (begin <= end)
        {
            // ushr keeps the midpoint correct even when begin + end overflows Int.
            val middle = (begin + end) ushr 1
            val curr : Int = array[middle]

            when
            {
                curr < key  -> begin = middle + 1
                curr > key  -> end = middle - 1
                else        -> return middle
            }
        }

        // For example, searching 5 in [1,3,7] with count 3 ends with begin at 2 and returns -3,
        // and -(result) - 1 recovers the insertion point 2. A count of 0 returns -1.
        return -(begin) - 1
    }

    @JvmStatic
    fun binarySearchLong ( array : LongArray , count : Int , key : Long ) : Int
    {
        var begin = 0
        var end = count - 1
        while (begin <= end)
        {
            val middle = (begin + end) ushr 1
            val curr : Long = array[middle]

            when
            {
                curr < key  -> begin = middle + 1
                curr > key  -> end = middle - 1
                else        -> return middle
            }
        }

        return -(begin) - 1
    }

    @JvmField
    val EMPTY_INTS = IntArray ( size = 0 )

    @JvmField
    val EMPTY_LONGS = LongArray ( size = 0 )

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any> ( size = 0 )
}

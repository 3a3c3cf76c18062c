package app.collections2

/**
 * Utility methods for working with arrays.
 */
object ArrayUtils {
    /**
     * Determines whether two [Object] values are equal. Handles nulls.
     *
     * @param o1 A value.
     * @param o2 Another value.
     * @return true if both values are null, else the result of [Any.equals] on the first value.
     */
    fun objectsEqual(o1: Any?, o2: Any?): Boolean {
        return o1 == o2
    }

    /**
     * Checks whether `array` contains `value`, using binary search.
     * `array` must be sorted in increasing order.
     * <p>If `array` contains multiple elements equal to `value`, there is no guarantee
     * which one is found.
     *
     * @param array the array to search.
     * @param size   the number of elements in the array, starting from the left, to search.
     * @param value the value to search for.
     * @return the non-negative index of the element, or the bitwise complement (`~index`) of an
     * insertion point.
     */
    fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        // Only indices 0 until size are searched, and size 0 returns -1.
        var hi = size - 1
        while (lo <= hi) {
            // ushr keeps the midpoint correct even when lo + hi overflows Int. For example,
            // (Int.MAX_VALUE + 1).ushr(1) is 1073741824.
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]
            if (midVal < value) lo = mid + 1 else if (midVal > value) hi = mid - 1 else return mid
        }
        // A negative result means not found, and ~result is the insertion point. For example,
        // searching 5 in [1, 3, 7] ends with lo = 2 and returns -3.
        return lo.inv()
    }


    /**
     * Checks whether `array` contains `value`, using binary search.
     * `array` must be sorted in increasing order.
     * <p>If `array` contains multiple elements equal to `value`, there is no guarantee
     * which one is found.
     *
     * @param array the array to search.
     * @param size   the number of elements in the array, starting from the left, to search.
     * @param value the value to search for.
     * @return the non-negative index of the element, or the bitwise complement (`~index`) of an
     * insertion point.
     */
    fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
        var hi = size - 1
        var lo = 0
        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]

            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid  // value found
            }
        }
        return lo.inv() // value not present
    }

    /**
     * Returns a byte array size >= [size], a power of two minus 12,
     * or [size] itself when it is larger than all of them.
     */
    fun idealByteArraySize(size: Int): Int {
        // The smallest result is 4 (16 - 12). For example, 20 returns 20 (32 - 12), and 21 returns
        // 52 (64 - 12).
        for (i in 4..31) if (size <= (1 shl i) - 12) return (1 shl i) - 12
        return size
    }

    /**
     * Returns an int array size >= [size], based on [idealByteArraySize].
     */
    fun idealIntArraySize(size: Int): Int {
        // For example, size 6 becomes 24 bytes, which rounds up to 52, giving 13 ints.
        return idealByteArraySize(size * 4) / 4
    }

    /**
     * Returns a long array size >= [size], based on [idealByteArraySize].
     */
    fun idealLongArraySize(size: Int): Int {
        // For example, size 3 becomes 24 bytes, which rounds up to 52, giving 6 longs.
        return idealByteArraySize(size * 8) / 8
    }

    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /** An empty array of ints provided for callers who require a non null value.  */
    val EMPTY_INTS = intArrayOf()

    /** An empty array of longs provided for callers who require a non null value.  */
    val EMPTY_LONGS = longArrayOf()
}

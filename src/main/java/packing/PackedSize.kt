package packing

import coil3.util.IntPair

/**
 * Reads the width and height out of a size packed into one value (coil's IntPair).
 */
object PackedSize {
    fun width(size: IntPair): Int = size.first

    fun height(size: IntPair): Int = size.second
}

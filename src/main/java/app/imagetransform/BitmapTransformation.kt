/*
 * A base for bitmap transforms whose identity is the cacheKey alone, so instances of different
 * subclasses with equal keys count as equal.
 */
package app.imagetransform

import app.imagesize.ImageSize
import android.graphics.Bitmap

abstract class BitmapTransformation {
    abstract val cacheKey: String

    abstract suspend fun transform(input: Bitmap, size: ImageSize): Bitmap

    override fun equals(other: Any?) =
        this === other || other is BitmapTransformation && cacheKey == other.cacheKey

    override fun hashCode() = cacheKey.hashCode()

    override fun toString() = "Transformation(cacheKey=$cacheKey)"
}

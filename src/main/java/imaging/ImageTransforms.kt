package imaging

import android.graphics.Bitmap
import coil3.Image
import coil3.asImage
import coil3.toBitmap

/**
 * Conversions between coil images and bitmaps.
 */
object ImageTransforms {
    fun toBitmap(image: Image): Bitmap = image.toBitmap()

    fun asImage(bitmap: Bitmap): Image = bitmap.asImage()
}

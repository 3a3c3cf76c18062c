package decode

import coil3.decode.DecodeUtils
import coil3.size.Scale
import coil3.size.Size
import coil3.util.IntPair

/**
 * Output-size arithmetic for decoders, on coil's DecodeUtils.
 */
object SizeResolver {
    /** The output size for a source of srcWidth x srcHeight, packed as (width, height). */
    fun computeDstSize(srcWidth: Int, srcHeight: Int, targetSize: Size, scale: Scale, maxSize: Size): IntPair =
        DecodeUtils.computeDstSize(srcWidth, srcHeight, targetSize, scale, maxSize)

    /** The factor that scales the source to fit ([Scale.FIT]) or fill ([Scale.FILL]) the output size. */
    fun computeSizeMultiplier(srcWidth: Float, srcHeight: Float, dstWidth: Int, dstHeight: Int, scale: Scale): Float =
        DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstWidth.toFloat(), dstHeight.toFloat(), scale)
}

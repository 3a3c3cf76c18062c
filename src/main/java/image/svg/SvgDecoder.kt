/*
 * Decodes SVG data for the Coil image loader. It works out the drawing's own size from its view
 * box or document dimensions, optionally scales that by screen density, and fits it to the
 * requested size. It then renders the document at that size, optionally converting the result to a
 * bitmap. The nested factory supplies this decoder only for data that is declared or detected as
 * SVG.
 */
package image.svg

import coil3.request.Options
import request.ScaleResolver
import sizing.ScaleUtils
import svgdoc.DensityScale
import svgdoc.SvgParser
import packing.PackedSize
import coil3.ImageLoader
import imaging.ImageTransforms
import kotlin.math.roundToInt
import kotlinx.coroutines.runInterruptible
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.decode.ImageSource
import decode.SizeResolver
import coil3.fetch.SourceFetchResult as SourceResult

public class SvgDecoder(
    private val source: ImageSource,
    private val options: Options,
    private val usesViewBox: Boolean,
    private val clip: Boolean,
    private val scaleToDensity: Boolean
) : Decoder {
    /**
     * runInterruptible runs the blocking parse and render so that cancelling the coroutine
     * interrupts the thread.
     */
    override suspend fun decode(): DecodeResult = runInterruptible { decodeDrawable() }

    private fun decodeDrawable(): DecodeResult {
        val svg = source.source().use { SvgParser.parse(it) }

        val viewBox = svg.viewBox()
        var sourceWidth = when {
            // Width is entry 2 minus entry 0; for a view box of [0, 0, 24, 24] this gives 24.
            usesViewBox && viewBox != null -> viewBox[2] - viewBox[0]
            else -> svg.getWidth()
        }
        var sourceHeight = when {
            usesViewBox && viewBox != null -> viewBox[3] - viewBox[1]
            else -> svg.getHeight()
        }

        // Density scaling applies only when the request asks for the original size, and only to
        // positive dimensions.
        if (scaleToDensity && ScaleUtils.isOriginal(options.size)) {
            val scale = DensityScale.density(options.context)
            if (sourceWidth > 0) sourceWidth *= scale
            if (sourceHeight > 0) sourceHeight *= scale
        }

        // A non-positive source dimension falls back to 512 pixels when computing the destination
        // size.
        val dstSize = SizeResolver.computeDstSize(if (sourceWidth > 0) sourceWidth.roundToInt() else 512, if (sourceHeight > 0) sourceHeight.roundToInt() else 512, options.size, options.scale, ScaleResolver.maxSize(options))
        val dstWidth = PackedSize.width(dstSize)
        val dstHeight = PackedSize.height(dstSize)

        var width = dstWidth
        var height = dstHeight
        // Without both positive source dimensions, the image is rendered at the raw destination
        // size and no view box is added. With them, the scaled size is truncated by toInt.
        if (sourceWidth > 0 && sourceHeight > 0) {
            val newScale = SizeResolver.computeSizeMultiplier(sourceWidth, sourceHeight, dstWidth, dstHeight, options.scale)
            width = (sourceWidth * newScale).toInt()
            height = (sourceHeight * newScale).toInt()

            if (viewBox == null) {
                // Set the view box if it is unset.
                svg.setViewBox(floatArrayOf(0f, 0f, sourceWidth, sourceHeight))
            }
        }

        // Set the document width and height to 100%.
        svg.setDocumentWidth("100%")
        svg.setDocumentHeight("100%")

        // Apply the request options to the document.
        svg.applyOptions(options)

        // Uses width and height rather than the destination size, so the output keeps the source
        // aspect ratio when the multiplier applies.
        val image = svg.renderToImage(width, height)
        val output = if (clip) ImageTransforms.asImage(ImageTransforms.toBitmap(image)) else image

        return DecodeResult(image = output, isSampled = clip)
    }

    public class Factory(
        private val enableViewBox: Boolean = true,
        private val enableClip: Boolean = true,
        private val enableScale: Boolean = false
    ) : Decoder.Factory {

        override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? {
            // Returning null lets the image loader try other decoders.
            if (!canHandle(result)) return null
            return SvgDecoder(result.source, options, enableViewBox, enableClip, enableScale)
        }

        fun canHandle(result: SourceResult): Boolean {
            // Content sniffing runs only when the declared MIME type is not SVG.
            return result.mimeType == "image/svg+xml" || SvgSniffer.isSvg(SizeResolver, result.source.source())
        }
    }
}

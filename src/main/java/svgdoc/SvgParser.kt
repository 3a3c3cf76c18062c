package svgdoc

import android.graphics.Bitmap
import android.graphics.Canvas
import coil3.Image
import coil3.asImage
import coil3.request.Options
import coil3.request.bitmapConfig
import com.caverock.androidsvg.SVG
import okio.BufferedSource

/**
 * Reads an SVG document (AndroidSVG) from a source.
 */
object SvgParser {
    fun parse(source: BufferedSource): SvgDocument = SvgDocument(SVG.getFromInputStream(source.inputStream()))
}

/**
 * A parsed SVG: its intrinsic size and view box, and rendering into a bitmap image.
 */
class SvgDocument(private val svg: SVG) {
    private var bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888

    /** The view box as [minX, minY, maxX, maxY], or null when the document has none. */
    fun viewBox(): FloatArray? = svg.documentViewBox?.let { floatArrayOf(it.left, it.top, it.right, it.bottom) }

    /** The document's width in pixels, or -1 when it is given in relative units or not at all. */
    fun getWidth(): Float = svg.documentWidth

    fun getHeight(): Float = svg.documentHeight

    /** Sets the view box from [minX, minY, maxX, maxY]. */
    fun setViewBox(viewBox: FloatArray) {
        svg.setDocumentViewBox(viewBox[0], viewBox[1], viewBox[2] - viewBox[0], viewBox[3] - viewBox[1])
    }

    fun setDocumentWidth(value: String) {
        svg.setDocumentWidth(value)
    }

    fun setDocumentHeight(value: String) {
        svg.setDocumentHeight(value)
    }

    /** Takes the request's bitmap config; a hardware config can't be drawn into, so it renders in ARGB_8888. */
    fun applyOptions(options: Options) {
        bitmapConfig = options.bitmapConfig.takeIf { it != Bitmap.Config.HARDWARE } ?: Bitmap.Config.ARGB_8888
    }

    fun renderToImage(width: Int, height: Int): Image {
        val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
        svg.renderToCanvas(Canvas(bitmap))
        return bitmap.asImage()
    }
}

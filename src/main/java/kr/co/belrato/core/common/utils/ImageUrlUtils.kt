package kr.co.belrato.core.common.utils

import app.booking.util.decodeBase64Bitmap
import app.booking.util.withOutsideParams
import kr.co.belrato.core.network.di.ApiEndpoint

/**
 * Image addresses from the API: a full URL is kept as it is, a path is resolved against the app's
 * base URL setting ([ApiEndpoint.baseUrl]). A blank value stays blank (no image).
 */
object ImageUrlUtils {

    fun toImageUrl(path: String?): String {
        if (path.isNullOrBlank()) return ""
        val value = path.trim()
        if (value.startsWith("http://", ignoreCase = true) || value.startsWith("https://", ignoreCase = true)) {
            return value
        }
        return ApiEndpoint.baseUrl + value.removePrefix("/")
    }

    /** The full image URL sized for list cards (see withOutsideParams). */
    fun getImageUrl(path: String?): String =
        toImageUrl(path).let { if (it.isEmpty()) it else it.withOutsideParams() }

    /**
     * The bar or QR code image of a voucher: [codeData] is the image as a base64 data URL
     * ("data:image/png;base64,..."). Null when it doesn't decode to an image.
     */
    fun createCodeBitmap(codeData: String): android.graphics.Bitmap? = codeData.decodeBase64Bitmap()
}

/** [ImageUrlUtils.toImageUrl] of this value. */
val String?.toImageUrl: String
    get() = ImageUrlUtils.toImageUrl(this)

/** The image this base64 data URL holds (see [ImageUrlUtils.createCodeBitmap]); null when it doesn't decode. */
fun String.decodeBitmap(): android.graphics.Bitmap? = decodeBase64Bitmap()

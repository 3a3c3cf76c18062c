package image.svg

import decode.SizeResolver
import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8

/**
 * Recognises SVG data by its content, for sources whose MIME type doesn't say so.
 */
object SvgSniffer {
    private val LEFT_ANGLE_BRACKET = "<".encodeUtf8()
    private val SVG_TAG = "<svg".encodeUtf8()

    /**
     * True when the data starts with '<' and an "<svg" tag appears within its first 1024 bytes.
     * The source is only peeked at, not consumed. [decodeUtils] is the decode helper set the check
     * belongs to (it is called on it).
     */
    fun isSvg(decodeUtils: SizeResolver, source: BufferedSource): Boolean =
        source.rangeEquals(0, LEFT_ANGLE_BRACKET) && source.indexOf(SVG_TAG, 0, 1024) != -1L
}

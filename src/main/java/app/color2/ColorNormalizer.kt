package app.color2

import java.util.regex.Pattern
import kotlin.math.roundToInt

/**
 * Utility for normalizing the color values found in HTML
 */
object ColorNormalizer {
    /**
     * Normalizes hex, rgb and rgba colors in the given HTML
     */
    fun normalizeColors(html: String): String {
        // First replace hex colors
        var result = normalizeHexColors(html)

        // This must follow the hex pass. Its output is hex that is already inverted, so running
        // the hex pass afterwards would invert it back.
        result = convertRgbToHex(result)

        // Also handle rgba colors
        result = normalizeRgbaColors(result)

        return result
    }

    fun normalizeHexColors(text: String): String {
        // Handle 6-digit hex colors
        val pattern6 = Pattern.compile(
            "(?<!&)(?<!href\\s{0,5}=\\s{0,5}[\"']?)#([0-9A-Fa-f]{6})(?![0-9A-Fa-f])",
            Pattern.CASE_INSENSITIVE
        )
        val matcher6 = pattern6.matcher(text)
        val result6 = StringBuffer()

        while (matcher6.find()) {
            val hexMatch = matcher6.group(0)
            val replacement = normalizeHex(hexMatch)
            matcher6.appendReplacement(result6, replacement)
        }
        matcher6.appendTail(result6)

        // Also handle 3-digit hex colors
        val text6 = result6.toString()
        // The lookahead keeps this from matching the first three digits of a six-digit result such
        // as #ABCDEF.
        val pattern3 = Pattern.compile(
            "(?<!&)(?<!href\\s{0,5}=\\s{0,5}[\"']?)#([0-9A-Fa-f]{3})(?![0-9A-Fa-f])",
            Pattern.CASE_INSENSITIVE
        )
        val matcher3 = pattern3.matcher(text6)
        val result3 = StringBuffer()

        while (matcher3.find()) {
            val shortHex = matcher3.group(0)
            val expandedHex = expandShortHex(shortHex)
            val replacement = normalizeHex(expandedHex)
            matcher3.appendReplacement(result3, replacement)
        }
        matcher3.appendTail(result3)

        return result3.toString()
    }

    /**
     * Normalizes rgba colors to ensure consistent formatting
     */
    fun normalizeRgbaColors(text: String): String {
        val pattern =
            Pattern.compile("rgba\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*([\\d.]+)\\s*\\)", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(text)
        val result = StringBuffer()

        while (matcher.find()) {
            try {
                val r = matcher.group(1).toInt()
                val g = matcher.group(2).toInt()
                val b = matcher.group(3).toInt()
                val a = matcher.group(4)

                // Pass the RGB values through HSL with inverted lightness
                val replacement = formatRgba(r, g, b, a)
                // A failed parse skips this, so the original rgba text stays as it was.
                matcher.appendReplacement(result, replacement)
            } catch (e: Exception) {
                // Keep original if parsing fails
                continue
            }
        }

        matcher.appendTail(result)
        return result.toString()
    }


    fun convertRgbToHex(text: String): String {
        // This never matches "rgba(", because "(" has to follow "rgb" after optional spaces.
        val rgbPattern = Pattern.compile("rgb\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)", Pattern.CASE_INSENSITIVE)
        val rgbMatcher = rgbPattern.matcher(text)
        val rgbResult = StringBuffer()

        while (rgbMatcher.find()) {
            try {
                val r = rgbMatcher.group(1).toInt()
                val g = rgbMatcher.group(2).toInt()
                val b = rgbMatcher.group(3).toInt()

                // Convert RGB to hex format
                val hexColor = formatHex(r, g, b)
                rgbMatcher.appendReplacement(rgbResult, hexColor)
            } catch (e: Exception) {
                // Skipping appendReplacement leaves the matched text unchanged, because the next
                // append copies everything since the last replacement.
                continue
            }
        }
        rgbMatcher.appendTail(rgbResult)

        return rgbResult.toString()
    }

    /**
     * Expands 3-digit hex to 6-digit
     */
    fun expandShortHex(shortHex: String): String {
        val clean = shortHex.replace("#", "")
        if (clean.length != 3) return shortHex

        // For example, #abc becomes #aabbcc.
        return "#" + clean[0] + clean[0] + clean[1] + clean[1] + clean[2] + clean[2]
    }

    /**
     *
     * Helper function for HSL to RGB conversion
     */
    fun hueToChannel(p: Float, q: Float, t: Float): Float {
        var tVal = t
        // One shift is enough: callers pass hue plus or minus 1/3 with hue in [0, 1), so t lies in
        // [-1/3, 4/3).
        if (tVal < 0f) tVal += 1f
        if (tVal > 1f) tVal -= 1f
        return when {
            tVal < 1f / 6f -> p + (q - p) * 6f * tVal
            tVal < 1f / 2f -> q
            tVal < 2f / 3f -> p + (q - p) * (2f / 3f - tVal) * 6f
            else -> p
        }
    }


    /**
     * Formats a hex string to ensure consistent output
     */
    fun formatHex(r: Int, g: Int, b: Int): String {
        val (normR, normG, normB) = roundTripRgb(r, g, b)
        // %02X gives two uppercase hex digits per channel.
        return String.format("#%02X%02X%02X", normR, normG, normB)
    }

    /**
     * Formats an rgba string to ensure consistent output
     */
    fun formatRgba(r: Int, g: Int, b: Int, a: String): String {
        val (normR, normG, normB) = roundTripRgb(r, g, b)
        // Channels are rejoined with ", " separators, and the alpha text is kept exactly as
        // matched.
        return "rgba($normR, $normG, $normB, $a)"
    }

    /**
     *
     * Normalize a hex color to ensure consistent format
     */
    fun normalizeHex(hexColor: String): String {
        val hex = hexColor.trim().replace("#", "")

        // Only six-digit input is inverted; any other length comes back unchanged.
        if (hex.length == 6) {
            try {
                // Parse the RGB components
                val rgb = hex.toLong(16)
                // For #336699: r = 0x33 = 51, g = 0x66 = 102, b = 0x99 = 153.
                val r = ((rgb and 0xFF0000) shr 16).toInt()
                val g = ((rgb and 0x00FF00) shr 8).toInt()
                val b = (rgb and 0x0000FF).toInt()

                // Pass the RGB values through HSL with inverted lightness
                val (normR, normG, normB) = roundTripRgb(r, g, b)

                // Format back to hex
                return String.format("#%02X%02X%02X", normR, normG, normB)
            } catch (e: Exception) {
                // If parsing fails, return the original
                return hexColor
            }
        }

        return hexColor
    }

    /**
     *
     * Converts RGB values to HSL, inverts the lightness and converts them back to RGB
     */
    fun roundTripRgb(r: Int, g: Int, b: Int): Triple<Int, Int, Int> {
        // Hue and saturation are kept and lightness is mirrored. Grey 51,51,51 (L 0.2) becomes
        // 204,204,204, while pure red 255,0,0 (L 0.5) stays 255,0,0.
        val rF = r / 255f
        val gF = g / 255f
        val bF = b / 255f

        val max = maxOf(rF, gF, bF)
        val min = minOf(rF, gF, bF)
        val delta = max - min

        // Calculate lightness
        val lightness = (max + min) / 2f

        // Calculate saturation
        val saturation = if (delta == 0f) {
            0f
        } else {
            // Above half lightness the divisor is 2 - max - min, which keeps saturation within [0,
            // 1].
            if (lightness > 0.5f) {
                delta / (2f - max - min)
            } else {
                delta / (max + min)
            }
        }

        // Calculate hue
        val hue = if (delta == 0f) {
            0f
        } else {
            when (max) {
                // Adding 6 when g < b keeps hue non-negative when red is the maximum.
                rF -> ((gF - bF) / delta + (if (gF < bF) 6f else 0f)) / 6f
                gF -> ((bF - rF) / delta + 2f) / 6f
                else -> ((rF - gF) / delta + 4f) / 6f
            }
        }

        // The color is rebuilt with the inverted lightness
        val invertedLightness = 1f - lightness

        // Convert HSL back to RGB
        var rOut: Float
        var gOut: Float
        var bOut: Float

        if (saturation == 0f) {
            // Achromatic (grey)
            rOut = invertedLightness
            gOut = invertedLightness
            bOut = invertedLightness
        } else {
            val help1 = if (invertedLightness < 0.5f) {
                invertedLightness * (1f + saturation)
            } else {
                invertedLightness + saturation - invertedLightness * saturation
            }
            val help2 = 2f * invertedLightness - help1

            rOut = hueToChannel(help2, help1, hue + 1f / 3f)
            gOut = hueToChannel(help2, help1, hue)
            bOut = hueToChannel(help2, help1, hue - 1f / 3f)
        }

        // Convert to 0-255 range and round
        return Triple(
            (rOut * 255f).roundToInt(),
            (gOut * 255f).roundToInt(),
            (bOut * 255f).roundToInt()
        )
    }
}

package app.color

import androidx.compose.ui.graphics.Color
import app.colorspace.ColorSpace

/** Packs colors into the 64-bit form PackedColor reads (the Compose Color value). */
object ColorPacker {
    fun fromComponents(red: Float, green: Float, blue: Float, alpha: Float, colorSpace: ColorSpace): Long =
        Color(red, green, blue, alpha, colorSpace.space).value.toLong()

    /** 0xAARRGGBB given as a Long. */
    fun fromArgbLong(argb: Long): Long = Color(argb).value.toLong()

    /** 0xAARRGGBB given as an Int. */
    fun fromArgbInt(argb: Int): Long = Color(argb).value.toLong()
}

object FloatConstants {
    /**
     * The float whose bits are the half-float denormal magic (0x3F000000); subtracting it from
     * fromBits(mantissa + magic) leaves the denormal's value.
     */
    fun denormalOffset(): Float = Float.fromBits(0x3F000000)
}

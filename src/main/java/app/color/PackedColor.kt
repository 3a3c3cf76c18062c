/*
 * Reads and builds colors packed into one Long whose low six bits select a color space. With id 0,
 * the upper 32 bits hold 8-bit alpha, red, green and blue. With any other id, red, green and blue
 * are half-precision floats at bits 48, 32 and 16, and alpha is a 10-bit value at bit 6.
 * PackedColor boxes the Long, and its equals, hashCode and toString forward to companion functions
 * on the raw value, so unboxed Longs go through the same decoding.
 */
package app.color

import app.colorspace.ColorSpace
import app.colorspace.ColorSpaces
import app.colorspace.connect

class PackedColor(val packedValue: Long) {
    override fun equals(other: Any?) = packedEquals(packedValue, other)
    override fun hashCode() = packedHashCode(packedValue)
    override fun toString() = packedToString(packedValue)

    companion object {
        fun fromValue(packedValue: Long): PackedColor = PackedColor(packedValue)
        fun unbox(packedValue: Long): Long = packedValue

        // Each default decodes its own component from packedValue, so passing only some arguments
        // keeps the rest and the color space. For example, copy(v, alpha = 0.5f) changes only
        // alpha.
        fun copy(
            packedValue: Long,
            alpha: Float = alphaOf(packedValue),
            red: Float = redOf(packedValue),
            green: Float = greenOf(packedValue),
            blue: Float = blueOf(packedValue)
        ) = ColorPacker.fromComponents(
            red = red,
            green = green,
            blue = blue,
            alpha = alpha,
            colorSpace = colorSpaceOf(packedValue)
        )

        val Black = ColorPacker.fromArgbLong(0xFF000000)
        val White = ColorPacker.fromArgbLong(0xFFFFFFFF)
        val Red = ColorPacker.fromArgbLong(0xFFFF0000)
        val Green = ColorPacker.fromArgbLong(0xFF00FF00)
        val Blue = ColorPacker.fromArgbLong(0xFF0000FF)

        val Yellow = ColorPacker.fromArgbLong(0xFFFFFF00)
        val Cyan = ColorPacker.fromArgbLong(0xFF00FFFF)
        val Magenta = ColorPacker.fromArgbLong(0xFFFF00FF)

        val Gray = ColorPacker.fromArgbLong(0xFF888888)
        val LightGray = ColorPacker.fromArgbLong(0xFFCCCCCC)
        val DarkGray = ColorPacker.fromArgbLong(0xFF444444)
        val Transparent = ColorPacker.fromArgbInt(0)

        val Unspecified = ColorPacker.fromComponents(
            red = 0f,
            green = 0f,
            blue = 0f,
            alpha = 0f,
            colorSpace = ColorSpaces.unspecifiedSpace()
        )

        // Connects the value's own space, read from its low six bits, to destination and lets that
        // connector rewrite the packed value.
        fun convert(value: Long, destination: ColorSpace): Long {
            return colorSpaceOf(value).connect(destination).transform(value)
        }

        fun alphaOf(packedValue: Long): Float {
            // The low six bits hold the color space id
            val id = (packedValue and 0x3FL).toInt()
            // Id 0 reads the top byte, so 0xFF gives 255/255 = 1.0. Other ids read ten bits, where
            // 1023 gives 1.0 and 512 gives about 0.5.
            return if (id == 0) {
                (packedValue ushr 56 and 0xFF) / 255f
            } else {
                (packedValue ushr 6 and 0x3FF) / 1023f
            }
        }

        fun redOf(packedValue: Long): Float {
            val id = (packedValue and 0x3FL).toInt()
            if (id == 0) {
                return (packedValue ushr 48 and 0xFF) / 255f
            } else {
                // Decode the half-precision float stored in these bits
                val half = (packedValue ushr 48 and 0xFFFF).toShort().toInt()
                // toShort().toInt() sign-extends, so bit 15 lands in 0x8000 here. The 0xFFFF mask
                // below strips the extended upper bits before the exponent is read.
                val sign = half and 0x8000
                var exponent = ((half and 0xFFFF) ushr 10) and 0x1F
                val mantissa = half and 0x3FF
                var outMantissa: Int
                // Exponent 0 means zero or a subnormal half, and a zero mantissa falls through to
                // a signed zero.
                if (exponent == 0) {
                    if (mantissa != 0) {
                        // The sign is not part of these bits, so it is applied separately after
                        // the subtraction.
                        val denormal = Float.fromBits(mantissa + 1056964608) - FloatConstants.denormalOffset()
                        return if (sign == 0) denormal else -denormal
                    }
                    exponent = 0
                    outMantissa = 0
                } else {
                    outMantissa = mantissa shl 13
                    // Exponent 31 marks infinity or NaN and maps to float exponent 255. Setting
                    // bit 22 keeps any NaN a NaN, while a zero mantissa stays infinity.
                    if (exponent == 31) {
                        exponent = 255
                        if (outMantissa != 0) {
                            outMantissa = outMantissa or 0x400000
                        }
                    } else {
                        // Rebiases the exponent from 15 to 127. For example, half 0x3C00 has
                        // exponent 15 and mantissa 0, which gives 127 and the float 1.0.
                        exponent += 112
                    }
                }
                // The shift by 16 moves the sign from bit 15 to float bit 31, and the earlier
                // shift by 13 widened the mantissa from 10 to 23 bits.
                return Float.fromBits((exponent shl 23) or (sign shl 16) or outMantissa)
            }
        }

        // Uses the same decoding as redOf, reading the byte at bit 40 for id 0 or the half float
        // at bit 32 otherwise.
        fun greenOf(packedValue: Long): Float {
            val id = (packedValue and 0x3FL).toInt()
            if (id == 0) {
                return (packedValue ushr 40 and 0xFF) / 255f
            } else {
                // Decode the half-precision float stored in these bits
                val half = (packedValue ushr 32 and 0xFFFF).toShort().toInt()
                val sign = half and 0x8000
                var exponent = ((half and 0xFFFF) ushr 10) and 0x1F
                val mantissa = half and 0x3FF
                var outMantissa: Int
                if (exponent == 0) {
                    if (mantissa != 0) {
                        val denormal = Float.fromBits(mantissa + 1056964608) - FloatConstants.denormalOffset()
                        return if (sign == 0) denormal else -denormal
                    }
                    exponent = 0
                    outMantissa = 0
                } else {
                    outMantissa = mantissa shl 13
                    if (exponent == 31) {
                        exponent = 255
                        if (outMantissa != 0) {
                            outMantissa = outMantissa or 0x400000
                        }
                    } else {
                        exponent += 112
                    }
                }
                return Float.fromBits((exponent shl 23) or (sign shl 16) or outMantissa)
            }
        }

        // Uses the same decoding as redOf, reading the byte at bit 32 for id 0 or the half float
        // at bit 16 otherwise.
        fun blueOf(packedValue: Long): Float {
            val id = (packedValue and 0x3FL).toInt()
            if (id == 0) {
                return (packedValue ushr 32 and 0xFF) / 255f
            } else {
                // Decode the half-precision float stored in these bits
                val half = (packedValue ushr 16 and 0xFFFF).toShort().toInt()
                val sign = half and 0x8000
                var exponent = ((half and 0xFFFF) ushr 10) and 0x1F
                val mantissa = half and 0x3FF
                var outMantissa: Int
                if (exponent == 0) {
                    if (mantissa != 0) {
                        val denormal = Float.fromBits(mantissa + 1056964608) - FloatConstants.denormalOffset()
                        return if (sign == 0) denormal else -denormal
                    }
                    exponent = 0
                    outMantissa = 0
                } else {
                    outMantissa = mantissa shl 13
                    if (exponent == 31) {
                        exponent = 255
                        if (outMantissa != 0) {
                            outMantissa = outMantissa or 0x400000
                        }
                    } else {
                        exponent += 112
                    }
                }
                return Float.fromBits((exponent shl 23) or (sign shl 16) or outMantissa)
            }
        }

        // Indexes the space table by the six-bit id, so ids 0 to 63 can appear here.
        fun colorSpaceOf(packedValue: Long): ColorSpace =
            ColorSpaces.spacesById()[(packedValue and 0x3FL).toInt()]

        // Only another PackedColor with identical 64 bits is equal. A raw Long is not, and neither
        // are bit patterns that differ yet decode to the same color.
        fun packedEquals(packedValue: Long, other: Any?): Boolean {
            return other is PackedColor && packedValue == other.packedValue
        }

        fun valuesEqual(
            v1: Long, v2: Long
        ) = v1.toULong() == v2.toULong()

        fun packedHashCode(packedValue: Long) = packedValue.toULong().hashCode()

        // Decodes each component separately, so id-0 colors print multiples of 1/255 and other
        // spaces print their half-float values.
        fun packedToString(packedValue: Long): String {
            return "Color(${redOf(packedValue)}, ${greenOf(packedValue)}, ${blueOf(
                packedValue)}, ${alphaOf(packedValue)}, ${colorSpaceOf(packedValue).name()})"
        }

    }
}

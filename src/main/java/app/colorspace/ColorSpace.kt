package app.colorspace

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces as ComposeColorSpaces
import androidx.compose.ui.graphics.colorspace.ColorSpace as ComposeColorSpace

/** A color space as PackedColor uses it: a Compose color space under its packed id. */
class ColorSpace internal constructor(val space: ComposeColorSpace) {
    fun name(): String = space.name

    /** The id a packed color keeps in its low six bits. */
    val id: Int
        get() = (Color(0f, 0f, 0f, 0f, space).value.toLong() and 0x3FL).toInt()

    override fun equals(other: Any?) = other is ColorSpace && other.space == space
    override fun hashCode() = space.hashCode()
    override fun toString() = space.toString()
}

object ColorSpaces {
    private val named: List<ComposeColorSpace> = listOf(
        ComposeColorSpaces.Srgb,
        ComposeColorSpaces.LinearSrgb,
        ComposeColorSpaces.ExtendedSrgb,
        ComposeColorSpaces.LinearExtendedSrgb,
        ComposeColorSpaces.Bt709,
        ComposeColorSpaces.Bt2020,
        ComposeColorSpaces.DciP3,
        ComposeColorSpaces.DisplayP3,
        ComposeColorSpaces.Ntsc1953,
        ComposeColorSpaces.SmpteC,
        ComposeColorSpaces.AdobeRgb,
        ComposeColorSpaces.ProPhotoRgb,
        ComposeColorSpaces.Aces,
        ComposeColorSpaces.Acescg,
        ComposeColorSpaces.CieXyz,
        ComposeColorSpaces.CieLab,
        ComposeColorSpaces.Oklab,
        Color.Unspecified.colorSpace,
    )

    private val byId: List<ColorSpace> by lazy {
        val spaces = named.map { ColorSpace(it) }
        val table = arrayOfNulls<ColorSpace>(spaces.maxOf { it.id } + 1)
        spaces.forEach { table[it.id] = it }
        // Ids with no color space fall back to sRGB.
        table.map { it ?: spaces.first() }
    }

    /** Every known color space, indexed by its packed id. */
    fun spacesById(): List<ColorSpace> = byId

    /** The color space of Color.Unspecified. */
    fun unspecifiedSpace(): ColorSpace = ColorSpace(Color.Unspecified.colorSpace)
}

/** Converts packed colors from one color space to another. */
class Connector internal constructor(private val destination: ColorSpace) {
    fun transform(packedValue: Long): Long =
        Color(packedValue.toULong()).convert(destination.space).value.toLong()
}

fun ColorSpace.connect(destination: ColorSpace): Connector = Connector(destination)

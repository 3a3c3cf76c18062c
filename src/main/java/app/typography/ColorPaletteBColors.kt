package app.typography

import androidx.compose.ui.graphics.Color

/**
 * The [ColorPaletteB] constants as Compose colours for Kotlin code, which reads them as
 * `ColorPaletteB.colorBxx` (the Java class holds each one as a packed colour long).
 */
object ColorPaletteBColors {
    val colorB05: Color get() = Color(ColorPaletteB.ColorB05.toULong())
    val colorB29: Color get() = Color(ColorPaletteB.ColorB29.toULong())
    val colorB36: Color get() = Color(ColorPaletteB.ColorB36.toULong())
    val colorB37: Color get() = Color(ColorPaletteB.ColorB37.toULong())
    val colorB38: Color get() = Color(ColorPaletteB.ColorB38.toULong())
    val colorB41: Color get() = Color(ColorPaletteB.ColorB41.toULong())
    val colorB73: Color get() = Color(ColorPaletteB.ColorB73.toULong())
    val colorB74: Color get() = Color(ColorPaletteB.ColorB74.toULong())

    /** The page indicator's background (B73). */
    val defaultIndicatorColor: Color get() = colorB73
    /** A filled label chip (as the minimum-price-guarantee tag): B05 fill, B41 text. */
    val labelBackground: Color get() = colorB05
    val labelText: Color get() = colorB41
    /** The free voucher card's fill; not part of the Java palette. */
    val color_dark_grey: Color get() = Color(0xFF3A3A3C)
}

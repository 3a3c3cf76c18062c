package app.typography

import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale

/** The app's text font in each weight it uses. */
class FontFamilyDefaults(
    val regular: FontFamily,
    val medium: FontFamily,
    val semiBold: FontFamily,
    val bold: FontFamily,
) {
    companion object {
        private val deviceDefaults by lazy {
            FontFamilyDefaults(
                regular = device(FontWeight.Normal),
                medium = device(FontWeight.Medium),
                semiBold = device(FontWeight.SemiBold),
                bold = device(FontWeight.Bold),
            )
        }

        /**
         * The families for [locale]. The app bundles no font files, so every locale uses the
         * system sans-serif, whose glyphs the platform already picks for the locale's script.
         */
        @Suppress("UNUSED_PARAMETER")
        fun forLocale(locale: Locale): FontFamilyDefaults = deviceDefaults

        private fun device(weight: FontWeight) = FontFamily(Font(DeviceFontFamilyName("sans-serif"), weight))
    }
}

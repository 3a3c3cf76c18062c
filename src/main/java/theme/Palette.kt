package theme

import androidx.compose.ui.graphics.Color

/** Fixed colours of content drawn on coloured surfaces. */
object Palette {
    /** Text on the notice banner (AppTheme.colors.bannerBackground) of the activity header. */
    val onBanner: Color = Color(0xFF101214)
}

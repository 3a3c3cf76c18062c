package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Fixed colours for views that draw the same colour in every theme (wrap the Long ARGB ones in Color()).
 */
object AppPalette {
    /** Outline of framed content such as a voucher code image: the light theme's border colour. */
    const val outline: Long = 0xFFD1D6D9

    /** Label on Kakao's yellow sign-in button: Kakao's label black at 85%, in every theme. */
    val kakaoContent: Color = Color(0xD9000000)
}

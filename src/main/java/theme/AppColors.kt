package theme

import androidx.compose.ui.graphics.Color

/** Fixed colours of the review rate chart: the "nice" (middling) and "bad" bars and their tags. */
object AppColors {
    val reviewNice: Color = Color(0xFF3D8BFD)
    val reviewBad: Color = Color(0xFF8E8E93)
}

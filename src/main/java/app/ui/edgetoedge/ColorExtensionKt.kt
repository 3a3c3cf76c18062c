/*
 * Parses a hex color string into a Compose Color, adding a missing leading "#", and gives
 * Transparent for empty or unparseable input.
 */
package app.ui.edgetoedge

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color

fun String.toColor(): Color {
    return try {
        if (isEmpty()) {
            Color.Transparent
        } else {
            Color(AndroidColor.parseColor(if (startsWith("#")) this else "#$this"))
        }
    } catch (e: Exception) {
        Color.Transparent
    }
}

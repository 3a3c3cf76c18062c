package app.ui.edgetoedge

import android.graphics.Color
import F0.B0_2
import F0.z0_2

fun String.toColor(): z0_2 {
    return try {
        // Empty or unparseable input yields the same fallback. '#' is added when it is missing.
        if (isEmpty()) {
            z0_2.b.e()
        } else {
            B0_2.b(Color.parseColor(if (startsWith("#")) this else "#$this"))
        }
    } catch (e: Exception) {
        z0_2.b.e()
    }
}

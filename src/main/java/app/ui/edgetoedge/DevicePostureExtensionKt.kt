package app.ui.edgetoedge

import android.app.Activity
import androidx.compose.runtime.Composable
import g0.h_2
import M4.a_2

fun Activity.getWindowSizeClass(): app.ui.edgetoedge.SizeClass {
    val config = resources.configuration
    // Width 600dp or more counts as Medium, and height is ignored.
    return if (config.screenWidthDp >= 600) app.ui.edgetoedge.SizeClass.Medium else app.ui.edgetoedge.SizeClass.Compact
}

@Composable
fun rememberDevicePosture(
    windowSizeClass: a_2 = h_2.a().a()
): app.ui.edgetoedge.SizeClass {
    // Both checks yield Medium, so their order does not change the result.
    return when {
        windowSizeClass.a(840, 900) -> app.ui.edgetoedge.SizeClass.Medium
        windowSizeClass.a(600, 480) -> app.ui.edgetoedge.SizeClass.Medium
        else -> app.ui.edgetoedge.SizeClass.Compact
    }
}

/*
 * Maps the window size to the app's two-value size class. It reads it either from the activity's
 * configuration or, in Compose, from a WindowSizeClass computed from the current configuration.
 */
package app.ui.edgetoedge

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.computeWindowSizeClass

fun Activity.getWindowSizeClass(): app.ui.edgetoedge.SizeClass {
    val config = resources.configuration
    // Only the width is checked: 600dp or more is Medium, while 599dp is Compact.
    return if (config.screenWidthDp >= 600) app.ui.edgetoedge.SizeClass.Medium else app.ui.edgetoedge.SizeClass.Compact
}

@Composable
fun rememberDevicePosture(
    windowSizeClass: WindowSizeClass = LocalConfiguration.current.let { WindowSizeClass.BREAKPOINTS_V1.computeWindowSizeClass(it.screenWidthDp, it.screenHeightDp) }
): app.ui.edgetoedge.SizeClass {
    // Both breakpoints give Medium, so the result is Medium whenever the window is at least 600dp
    // wide and 480dp tall. A 700×400dp window is Compact.
    return when {
        windowSizeClass.isAtLeastBreakpoint(840, 900) -> app.ui.edgetoedge.SizeClass.Medium
        windowSizeClass.isAtLeastBreakpoint(600, 480) -> app.ui.edgetoedge.SizeClass.Medium
        else -> app.ui.edgetoedge.SizeClass.Compact
    }
}

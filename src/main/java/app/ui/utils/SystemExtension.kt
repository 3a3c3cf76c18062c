/*
 * Looks up the platform's status bar height dimension by name and converts its pixel size to Dp
 * using the current density.
 */
package app.ui.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * ステータスバーの高さを取得
 * @receiver Context
 * @return ステータスバーの高さ
 */
@Composable
fun Context.getStatusBarHeight(): Dp {
    val density = LocalDensity.current

    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when no such resource exists, which gives 0.dp.
    return if (resourceId > 0) {
        val statusBarHeightInPixel = resources.getDimensionPixelSize(resourceId)
        with(density) { statusBarHeightInPixel.toDp() }
    } else {
        0.dp
    }
}

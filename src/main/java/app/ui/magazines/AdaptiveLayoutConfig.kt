/*
 * Groups a card modifier, grid column count and vertical row spacing.
 */
package app.ui.magazines

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal data class AdaptiveLayoutConfig(
    val modifier: Modifier,
    val spanCount: Int,
    val verticalSpacing: Dp,
)

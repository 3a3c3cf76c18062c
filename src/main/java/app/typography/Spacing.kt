package app.typography

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing steps for paddings and gaps, read through [AppTheme.spacing] (and [LocalSpacingKt]).
 */
object Spacing {
    val small: Dp = 8.dp
    val medium: Dp = 16.dp
    val large: Dp = 24.dp
    val tagHorizontal: Dp = 6.dp
    val tagVertical: Dp = 2.dp
    val badgeListPadding: Dp = 8.dp
    val badgeHorizontalPadding: Dp = 4.dp
    val badgeVerticalPadding: Dp = 2.dp
}

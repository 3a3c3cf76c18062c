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
    /** The gap after the last section of a scrolling screen. */
    val screenBottom: Dp = 40.dp
    val tagHorizontal: Dp = 6.dp
    val tagVertical: Dp = 2.dp
    val badgeListPadding: Dp = 8.dp
    val badgeHorizontalPadding: Dp = 4.dp
    val badgeVerticalPadding: Dp = 2.dp
    // order history cards and the period chips above them
    val cardPadding: Dp = medium
    val contentGap: Dp = 12.dp
    val contentPaddingVertical: Dp = 12.dp
    val labelGap: Dp = 4.dp
    val iconGap: Dp = 4.dp
    val itemGap: Dp = small
    val chipGap: Dp = small
    val chipHorizontal: Dp = 12.dp
    val chipVertical: Dp = 6.dp
    val chipListHorizontal: Dp = medium
    val contentHorizontal: Dp = medium
    val contentVertical: Dp = medium
    // the payment section of the order detail
    val screen: Dp = medium
    val section: Dp = large
    val group: Dp = medium
    val item: Dp = small
    val inset: Dp = 12.dp
    // call forms used by the order statement view
    fun sectionHorizontal(): Dp = medium
    fun sectionVertical(): Dp = large
    fun itemGap(): Dp = small
    fun rowGap(): Dp = small
    fun noticePadding(): Dp = medium
    fun contentBottom(): Dp = large
}

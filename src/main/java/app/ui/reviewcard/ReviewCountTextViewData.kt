/*
 * Holds the colors and crown flag chosen for one review-count badge tier.
 */
package app.ui.reviewcard

import androidx.compose.ui.graphics.Color

internal data class ReviewCountTextViewData(
    val backgroundColor: Color,
    val borderColor: Color,
    val textColor: Color,
    val isShowCrown: Boolean
)

package review

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.reviewcard.CardReviewView

/**
 * A card's rating row: the average [rating] with the [reviewCount] beside it (drawn by
 * [CardReviewView], which shows nothing while either is zero).
 */
@Composable
fun ReviewRatingView(
    modifier: Modifier = Modifier,
    reviewCount: Int,
    rating: Float,
) {
    CardReviewView(modifier = modifier, ratio = rating, count = reviewCount)
}

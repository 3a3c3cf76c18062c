package app.ui.reviewcard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The rating row of a product card: [CardReviewView] with the card's average rate and its review
 * count (nothing is drawn while either is zero).
 */
@Composable
fun renderCardReview(
    rateScore: Float,
    rateCnt: Int,
    modifier: Modifier = Modifier,
) {
    CardReviewView(modifier = modifier, ratio = rateScore, count = rateCnt)
}

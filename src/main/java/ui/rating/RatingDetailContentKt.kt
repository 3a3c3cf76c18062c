/*
 * Shows a centered rating block for a CommentDetailRate with a label-styled title, a touchable
 * rating row and a rating text, and no note line. Like RatingContent, it keeps the rating in local
 * Compose state seeded from ratingDetail.rate, stores each new value and then reports it through
 * onChangeRate.
 */
package ui.rating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.CommentDetailRate
import androidx.compose.runtime.remember
import app.typography.AppTheme

/**
 * The constant remember key means the state is built once here and keeps its own value even if
 * ratingDetail.rate later changes.
 */
@Composable
fun RatingDetailContent(
    modifier: Modifier = Modifier,
    ratingDetail: CommentDetailRate,
    onChangeRate: (Int) -> Unit
) {
    // Rating state kept under a key derived from the state type
    var rating by remember(MutableIntState::class.java.name.hashCode()) { mutableIntStateOf(ratingDetail.rate) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // TITLE
            Text(
                text = ratingDetail.title,
                color = AppTheme.colors.secondaryText,
                style = AppTheme.typography.label,
            )

            // Unlike RatingContent, this row is created with enabled = true.
            TouchableRatingView(rating = rating, enabled = true) {
                rating = it
                onChangeRate(it)
            }
        }

        RatingText(rating = rating)
    }
}

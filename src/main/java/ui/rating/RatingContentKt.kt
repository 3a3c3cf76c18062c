/*
 * Shows a centered rating block for a CommentGoods item: a one-line title, a note, a touchable
 * rating row and a text for the current rating. The rating lives in local Compose state seeded
 * from ratingData.rate, and changes from TouchableRatingView flow into that state and then out
 * through onChangeRate.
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import model.CommentGoods
import androidx.compose.runtime.remember
import app.typography.AppTheme

/**
 * The remember key below is the same constant on every recomposition, so the rating state is
 * created once at this call site and a later change to ratingData.rate does not reset it.
 */
@Composable
fun RatingContent(
    modifier: Modifier = Modifier,
    ratingData: CommentGoods,
    onChangeRate: (Int) -> Unit
) {
    // Rating state kept under a key derived from the state type
    var rating by remember(MutableIntState::class.java.name.hashCode()) { mutableIntStateOf(ratingData.rate) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(11.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // TITLE
            Text(
                text = ratingData.title,
                color = AppTheme.colors.primaryText,
                style = AppTheme.typography.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // NOTE
            Text(
                text = ratingData.note,
                color = AppTheme.colors.secondaryText,
                style = AppTheme.typography.caption,
            )

            // Storing the value before calling onChangeRate lets this block recompose with the new
            // rating even if the caller keeps no state of its own.
            TouchableRatingView(rating = rating, enabled = false) {
                rating = it
                onChangeRate(it)
            }
        }

        // RatingText reads the same local state, so it follows each change right away.
        RatingText(rating = rating)
    }
}

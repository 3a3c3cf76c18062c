/*
 * Draws the card as one clickable rounded column. It always shows the name on a single ellipsized
 * line. Below that comes the services caption, only when that string is non-empty, and then a
 * rating row, only when reviewSummary is non-null.
 */
package bB

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.agency.card.AgencyCardContentsViewData as AgencyCardContents
import app.typography.AppTheme
import app.ui.components.RatingBarView

/**
 * The card of the agency selected on the map: its name, the services it offers and its review
 * average and count (left out while it has no reviews). A tap hands [contents] to [onClickCard].
 */
@Composable
fun AgencyCard(
    modifier: Modifier = Modifier,
    contents: AgencyCardContents,
    onClickCard: (AgencyCardContents) -> Unit,
) {
    // clip comes before background and clickable, so both the fill and the ripple keep the rounded
    // corners. padding comes last, so taps on the padded edge also count.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.colors.surface)
            .clickable { onClickCard(contents) }
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Text(
            text = contents.name,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.subtitle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // An empty services string drops both the text and its spacer, so the rating row then sits
        // 6dp below the name.
        if (contents.services.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = contents.services,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )
        }
        contents.reviewSummary?.let { summary ->
            Spacer(modifier = Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // rateAvg is a string. The bar parses it and falls back to 0 when it is not a
                // number: "4.5" fills 4.5 stars, while "-" shows an empty bar. The text beside the
                // bar still prints the string as given.
                RatingBarView(rating = summary.rateAvg.toFloatOrNull() ?: 0f)
                Spacer(modifier = Modifier.width(4.dp))
                // For an average of "4.5" and 12 comments, this prints "4.5 (12)".
                Text(
                    text = "${summary.rateAvg} (${summary.commentCount})",
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption
                )
            }
        }
    }
}

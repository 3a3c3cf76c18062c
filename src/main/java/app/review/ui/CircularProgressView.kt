/*
 * Draws a full-width rounded card with rating gauges side by side for the leading detail rates.
 * Each rate's average, label text and name go to CircularProgressItemView.
 */
package app.review.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.typography.AppTheme
import review.data.ReviewsSummaryViewData

@Composable
fun CircularProgressView(
    modifier: Modifier = Modifier,
    rate: ReviewsSummaryViewData.Rate
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.backgroundSecondary(),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(20.dp)
    ) {
        rate.detailRates.forEachIndexed { index, rate ->
            // Only the first three rates are shown
            if (index < 3)
                // weight(1f) gives each gauge an equal share of the row. Progress maps the average
                // onto 0 to 1 by dividing by 5, so an avg of 4.5 becomes 0.9 and an avg of 5 fills
                // the gauge.
                CircularProgressItemView(
                    modifier = Modifier.Companion.weight(1f),
                    progress = rate.avg / 5f,
                    avgText = rate.avgText,
                    name = rate.name
                )
        }
    }
}

/*
 * Draws a full-width header that shows the formatted review count on the left and a sort control
 * on the right, then leaves a 10dp gap below it. The caller passes the count, the current sort
 * label and a click callback, and the bar keeps no state of its own.
 */
package reviews.main.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.SortTypeView
import resources.R
import theme.AppTheme
import util.formatInt

@Composable
fun ReviewsBarView(
    modifier: Modifier = Modifier,
    count: Int,
    sortName: String,
    onClickSort: () -> Unit,
) {

    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Padding is applied after the background, so the background colour also fills the 30dp
        // top and 10dp bottom padding.
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(AppTheme.colors.background)
                .padding(
                    start = 16.dp,
                    top = 30.dp,
                    end = 16.dp,
                    bottom = 10.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The count is formatted with formatInt before it is placed into the review_count
            // string resource.
            Text(
                text = stringResource(R.string.review_count, count.formatInt()),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle,
            )
            // This weighted spacer takes all the leftover width, which pushes the sort view to the
            // end edge even though the row is arranged from the start.
            Spacer(Modifier.weight(1f))
            // Sort
            SortTypeView(
                sortName = sortName,
                onClick = { onClickSort() },
            )
        }
        // This gap sits outside the row's background, so whatever is behind the column shows
        // through here.
        Spacer(Modifier.height(10.dp))
    }
}

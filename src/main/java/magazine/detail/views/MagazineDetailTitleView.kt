/*
 * Lays out an article header inside 16dp horizontal padding: a large title, then a subtitle capped
 * at two lines with an ellipsis, then a caption-sized group holding the date line and the writer.
 * The date line shows regDate alone when modDate is null. Otherwise it adds the localized
 * modified-date text built from modDate.
 */
package magazine.detail.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import magazine.resources.MagazineStrings as StringResources

@Composable
fun MagazineDetailTitleView(
    title: String,
    subTitle: String,
    regDate: String,
    modDate: String?,
    writer: String
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // The title has no maxLines, so a long title wraps in full, unlike the subtitle.
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleLarge
        )
        // Fixed gaps: 6dp between title and subtitle, and 10dp before the caption group.
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = subTitle,
            color = AppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.bodyMedium

        )
        Spacer(modifier = Modifier.height(10.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // When modDate is not null, the text is regDate, one space, then
            // StringResources.modifiedDateFormat formatted with modDate. An empty modDate string
            // still takes this branch.
            Text(
                text = if (modDate == null) regDate
                else regDate + " " + stringResource(
                    StringResources.modifiedDateFormat, modDate
                ),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )
            // spacedBy(4dp) puts a 4dp gap between the date line and the writer.
            Text(
                text = writer,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )
        }
    }
}

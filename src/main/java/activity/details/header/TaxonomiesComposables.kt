/*
 * Renders a titled grid of taxonomy entries, two per row. HeaderTaxonomiesInfoView splits the
 * taxonomy list into pairs and lays out each pair with TaxonomiesCellView, which draws an optional
 * icon beside a caption-styled name. Both cells in a row share the width equally, and fixed
 * spacers set the gaps after the title and between rows.
 */
package activity.details.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.activity.detail.ActivityDetailHeaderViewData.TaxonomiesInfo
import app.typography.AppTheme

abstract class TaxonomiesComposables {

    companion object {

        @Composable
        fun HeaderTaxonomiesInfoView(modifier: Modifier = Modifier, viewData: TaxonomiesInfo) {
            // Two taxonomy cells per row
            val rows = viewData.taxonomies.chunked(2)
            Column(modifier, Arrangement.Top, Alignment.Start) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = viewData.title,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title
                )
                Spacer(Modifier.height(16.dp))
                // Only the index is needed beyond the pair, and only to decide whether a gap
                // follows the row.
                rows.forEachIndexed { index, taxonomies ->
                    Row(
                        Modifier.fillMaxWidth(),
                        Arrangement.Start,
                        Alignment.Top
                    ) {
                        // chunked never yields an empty chunk, so index 0 always exists; an empty
                        // taxonomy list yields no rows, leaving only the title and its spacer.
                        TaxonomiesCellView(Modifier.weight(1f), taxonomies[0])
                        // A final odd item gets an empty weighted spacer so it keeps half the
                        // width instead of stretching across the row; five taxonomies give rows of
                        // 2, 2 and 1.
                        if (taxonomies.size == 1) {
                            Spacer(Modifier.weight(1f))
                        } else {
                            TaxonomiesCellView(Modifier.weight(1f), taxonomies[1])
                        }
                    }
                    // Gaps go only between rows, not after the last: with three rows lastIndex is
                    // 2, so gaps follow rows 0 and 1.
                    if (index < rows.lastIndex) {
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }

        @Composable
        fun TaxonomiesCellView(modifier: Modifier = Modifier, taxonomy: TaxonomiesInfo.Taxonomy) {
            Row(modifier, Arrangement.Start, Alignment.CenterVertically) {
                taxonomy.iconResId?.let {
                    // The icon is decorative, with no content description, and is skipped when
                    // iconResId is null.
                    Image(painter = painterResource(it), contentDescription = null)
                }
                // The 4dp gap is drawn even without an icon, so the name is then indented by 4dp.
                Spacer(Modifier.width(4.dp))
                // The weight gives the name all remaining cell width, so long names wrap inside
                // their half of the row.
                Text(
                    text = taxonomy.name,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption
                )
            }
        }
    }
}

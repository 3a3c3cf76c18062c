/*
 * Draws one magazine section as a column: an optional title and subtitle header, then card rows
 * for activities and accommodations. Each part is emitted only when its data is non-empty. Since
 * spacedBy puts its 16dp only between children that are emitted, a missing part leaves no extra
 * gap. The two card rows get separate click callbacks.
 */
package app.ui.magazine

import kr.co.belrato.app.OnMagazineClick
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.magazine.section.SectionMagazineViewData
import app.typography.AppTheme
import talmelia.TalmeLiaCards

@Composable
fun SectionMagazineContentsView(
    modifier: Modifier = Modifier,
    viewData: SectionMagazineViewData,
    onClickActivityItem: OnMagazineClick,
    onClickAccommodationItem: OnMagazineClick
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The header column is left out only when both strings are empty, so an empty header adds
        // no 6dp or 16dp spacing.
        if (viewData.title.isNotEmpty() || viewData.subtitle.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                if (viewData.title.isNotEmpty()) {
                    // The title and subtitle each take 16dp horizontal padding here and cut off
                    // after two lines with an ellipsis. The card rows get no padding from this
                    // view.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        text = viewData.title,
                        color = AppTheme.colors.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTheme.typography.title
                    )
                }
                if (viewData.subtitle.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        text = viewData.subtitle,
                        color = AppTheme.colors.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTheme.typography.subtitle
                    )
                }
            }
        }

        // Activity cards report clicks through onClickActivityItem only. Passing the wrong
        // callback here would send taps to the accommodation handler.
        if (viewData.activities.isNotEmpty()) {
            TalmeLiaCards(
                items = viewData.activities,
                onClick = onClickActivityItem
            )
        }

        // Accommodations always come after activities, and when both lists are empty only the
        // header remains.
        if (viewData.accommodations.isNotEmpty()) {
            TalmeLiaCards(
                items = viewData.accommodations,
                onClick = onClickAccommodationItem
            )
        }
    }
}

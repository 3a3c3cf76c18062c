/*
 * Shows a bottom sheet that lists accommodation items, each as an icon and a name, and reports the
 * tapped item's app link before closing. A divider sits under the title, and the rows sit in a
 * scrolling column below it. The remembered scroll state is passed both to ModalBottomView and to
 * that column, so both work from one scroll position. The sheet is shown without its close button.
 */
package app.ui.accommodation3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.R
import app.typography.AppTheme
import app.ui.components.RemoteImage as AppImage
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.rippleClickable
import model.AccommodationItem

@Composable
internal fun ModalBySelectAccommodation(
    modifier: Modifier = Modifier,
    items: List<AccommodationItem>,
    onClickItem: (id: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // This scroll state is kept across recompositions, and the same instance drives the column's
    // vertical scroll.
    val scrollState = rememberScrollState()

    // The outer onDismiss is given to the sheet, and the content lambda receives its own dismiss
    // callback, which the rows use.
    ModalBottomView(
        modifier = modifier,
        scrollState = scrollState,
        title = stringResource(id = R.string.accommodation_service_title),
        showCloseButton = false,
        onDismiss = onDismiss
    ) { onDismiss ->
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 10.dp),
            color = AppTheme.semanticColors.line.divider,
        )

        // Only this column scrolls; the divider above it stays fixed under the title.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        ) {
            // An empty list leaves only the title and divider. Rows keep list order, and duplicate
            // app links report the same link.
            items.forEach { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .rippleClickable(18.dp) {
                            // The value sent to onClickItem is the item's appLink, even though the
                            // parameter is named id.
                            onClickItem(item.appLink)
                            // This onDismiss is the one given to the content lambda, which hides
                            // the parameter. The link is reported before the sheet is asked to
                            // close.
                            onDismiss()
                        }
                        .padding(horizontal = 6.dp, vertical = 15.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The icon fits a 22 dp square with ContentScale.Fit, so it keeps its aspect
                    // ratio inside that box.
                    AppImage(
                        modifier = Modifier.size(22.dp),
                        model = item.icon,
                        contentScale = ContentScale.Fit
                    )

                    // A 6 dp gap keeps the name apart from the icon.
                    Spacer(modifier = Modifier.width(6.dp))

                    Text(
                        text = item.name,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body
                    )
                }
            }
        }
    }
}

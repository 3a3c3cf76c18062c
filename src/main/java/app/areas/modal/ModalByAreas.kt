/*
 * Shows, only while visible is true, a bottom sheet titled with name that lists the given areas as
 * tappable rows under a divider. Tapping a row asks the sheet to close through the dismiss
 * callback handed to its content, then passes that area to onSelectedArea. One remembered scroll
 * state is given both to ModalBottomView and to the row Column's verticalScroll.
 */
package app.areas.modal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.rippleClickable
import app.home.sections.HomeSection
import app.typography.AppTheme

@Composable
fun ModalByAreas(
    modifier: Modifier = Modifier,
    visible: Boolean,
    name: String,
    areas: List<HomeSection.AreaHeaderSection.Country.Area>,
    onSelectedArea: (HomeSection.AreaHeaderSection.Country.Area) -> Unit,
    onDismiss: () -> Unit
) {
    // Leaving this branch drops the remembered scroll state, so a reopened sheet starts scrolled
    // to the top.
    if (visible) {
        // Shared by the sheet and the scrollable area list
        val scrollState = rememberScrollState()
        // The content lambda receives its own dismiss request from ModalBottomView, which the rows
        // call instead of calling onDismiss themselves.
        ModalBottomView(
            modifier = modifier,
            scrollState = scrollState,
            title = name,
            showCloseButton = true,
            onDismiss = onDismiss,
            content = { onDismissRequest ->
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                    color = AppTheme.semanticColors.border.divider
                )

                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    // Rows follow list order and the index is unused, so an empty list shows only
                    // the title and divider. Each tap requests dismissal before it reports the
                    // area.
                    areas.forEachIndexed { _, area ->
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .rippleClickable(
                                    18.dp,
                                    onClick = {
                                        onDismissRequest()
                                        onSelectedArea(area)
                                    }
                                )
                                .padding(horizontal = 12.dp, vertical = 15.dp),
                            text = area.name,
                            style = AppTheme.typography.body,
                            color = AppTheme.colors.textPrimary
                        )
                    }
                }
            }
        )
    }
}

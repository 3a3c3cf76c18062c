/*
 * Shows a modal bottom sheet with a title and one underlined, tappable row per link string, in
 * list order. The same scroll state is handed to the sheet and to the column that scrolls the
 * rows.
 */
package links

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.roundedRippleClickable
import resources.R

/**
 * Bottom sheet listing [links] (e.g. the ticket documents of a booking), one row each. Tapping a
 * row passes its link to [onClickLink]; dismissing the sheet runs [onDismiss]. Nothing is shown
 * while [isVisible] is false.
 */
@Composable
fun LinkListSheet(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    links: List<String>,
    onClickLink: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The early return takes the sheet out of composition, so the remembered scroll state below is
    // dropped while hidden and a reopened sheet starts at the top.
    if (!isVisible) return
    // Shared with ModalBottomView and the column's verticalScroll so both work with one scroll
    // position.
    val scrollState = rememberScrollState()
    ModalBottomView(
        modifier = modifier,
        scrollState = scrollState,
        title = stringResource(R.string.ptp_link_list_title),
        onDismiss = onDismiss,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(bottom = 20.dp)
        ) {
            // An empty list leaves only the 20dp bottom padding; duplicate links give duplicate
            // rows that each pass the same string to onClickLink.
            links.forEach { link ->
                Text(
                    text = link,
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedRippleClickable(0.dp, onClick = { onClickLink(link) })
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    color = AppTheme.colors.link,
                    textDecoration = TextDecoration.Underline,
                    style = AppTheme.typography.body,
                )
            }
        }
    }
}

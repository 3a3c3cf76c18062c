/*
 * Shows a bottom sheet with a caller-supplied title and a list of plain strings, with one entry
 * highlighted by position. It uses the same structure as the country picker: one remembered list
 * state shared with ModalBottomView, a divider, then a LazyColumn of clickable text rows. Both the
 * highlight and the reported selection go by index, not by the string's value.
 */
package modals2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable

@Composable
fun ModalBySelectItem(
    modifier: Modifier = Modifier,
    title: String,
    selectedIndex: Int,
    items: List<String>,
    onSelectedItem: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    val listState = rememberLazyListState()

    ModalBottomView(
        modifier = modifier,
        scrollState = listState,
        title = title,
        onDismissRequest = onDismiss,
    ) { onDismissRequest ->
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            color = AppTheme.palette.gray.light,
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            state = listState,
        ) {
            // The key puts the index before the text, so duplicate strings stay unique: ["A", "A"]
            // gives "0-A" and "1-A".
            items(
                count = items.size,
                key = { index ->
                    "${index}-${items[index]}"
                },
                itemContent = { index ->
                    val item = items[index]
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .roundedClickable(12.dp) {
                                // The index is reported first, then the content's dismiss callback
                                // runs, so the caller sees the choice before the sheet closes.
                                onSelectedItem(index)
                                onDismissRequest()
                            }
                            .padding(horizontal = 6.dp, vertical = 15.dp),
                        text = item,
                        color = if (selectedIndex == index) {
                            // This branch applies only when selectedIndex equals this row's index.
                            // An out-of-range value such as -1 leaves every row in the default
                            // color.
                            AppTheme.semanticColors.selectedText
                        } else {
                            AppTheme.semanticColors.defaultText
                        },
                        style = AppTheme.typography.body,
                    )
                },
            )
        }
    }
}

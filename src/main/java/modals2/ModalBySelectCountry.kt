/*
 * Shows a bottom sheet that lists country names and reports which one the user taps. A single lazy
 * list state is remembered and passed both to ModalBottomView as its scroll state and to the
 * LazyColumn. A divider sits above the list. Each row's text color depends on whether its iso
 * matches the selected country. A tap reports the row's position and then calls the dismiss
 * callback that ModalBottomView hands to its content.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import country.CountryCode
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import resource.R

@Composable
fun ModalBySelectCountry(
    modifier: Modifier = Modifier,
    selected: CountryCode?,
    countryCodes: List<CountryCode>,
    onDismiss: () -> Unit,
    onSelectedItem: (Int) -> Unit,
) {
    val listState = rememberLazyListState()

    ModalBottomView(
        modifier = modifier,
        scrollState = listState,
        title = stringResource(R.string.select_country),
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
            // The key joins the entry's hash code with its index, so equal entries still get
            // distinct keys: two equal codes at positions 3 and 5 give "h-3" and "h-5".
            items(
                count = countryCodes.size,
                key = {
                    "${countryCodes[it].hashCode()}-$it"
                },
                itemContent = { index ->
                    val countryCode = countryCodes[index]
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .roundedClickable(12.dp) {
                                // Only the position is reported, so the caller must look it up in
                                // the same countryCodes list that was passed in. Selection is
                                // reported before the sheet is dismissed.
                                onSelectedItem(index)
                                onDismissRequest()
                            }
                            .padding(horizontal = 6.dp, vertical = 15.dp),
                        text = countryCode.name,
                        color = if (selected?.iso == countryCode.iso) {
                            // This branch is taken when selected is non-null and its iso equals
                            // this row's iso. With a null selected, every row uses the default
                            // color.
                            AppTheme.semanticColors.selectedText
                        } else {
                            AppTheme.semanticColors.defaultText
                        },
                        style = AppTheme.typography.body,
                    )
                }
            )
        }
    }
}

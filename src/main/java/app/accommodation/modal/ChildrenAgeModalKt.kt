/*
 * Shows a bottom sheet listing the child-age options from a string array, one tappable row per
 * entry, and reports the tapped row's position as the chosen age. The same scroll state is passed
 * to the sheet and to the column's vertical scroll, so both follow one scroll position. A tap
 * passes the index to onSelected first, then closes the sheet through the dismiss callback the
 * sheet supplies.
 */
package app.accommodation.modal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res3.ArrayRes
import app.res3.StringRes
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.roundedRippleClickable

@Composable
fun ModalBySelectChildrenAge(
    modifier: Modifier = Modifier,
    childIndex: Int,
    selectedAge: Int?,
    onSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    val options = stringArrayResource(ArrayRes.childAgeOptions)
    val sheetState = rememberScrollState()

    // The title shows childIndex plus one, so index 0 reads as child 1.
    ModalBottomView(
        modifier = modifier,
        sheetState = sheetState,
        title = stringResource(StringRes.childAgeTitle, childIndex + 1),
        onDismiss = onDismiss
    ) { dismiss ->
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(sheetState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Ages are array positions. The row at index 2 sends 2 and is highlighted when
            // selectedAge is 2. A null selectedAge highlights no row.
            options.forEachIndexed { index, item ->
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedRippleClickable(12.dp) {
                            // onSelected runs before dismiss, so the choice is delivered before
                            // the sheet closes.
                            onSelected(index)
                            dismiss()
                        }
                        .padding(horizontal = 16.dp, vertical = 15.dp),
                    text = item,
                    color = if (selectedAge == index) AppTheme.colors.primary else AppTheme.colors.text,
                    style = AppTheme.typography.body
                )
            }
        }
    }
}

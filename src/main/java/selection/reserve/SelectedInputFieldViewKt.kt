/*
 * Renders a labelled dropdown-style field: a title, then a rounded row showing the currently
 * chosen entry of contentsTitles with an arrow icon. Tapping the row sets a saveable expanded
 * flag, and while it is set the composable also emits a bottom sheet listing every title. Picking
 * an entry stores its index, reports it through selectedPosition and closes the sheet, while
 * dismissing closes it with the selection unchanged. Both pieces of state live in
 * rememberSaveable, so they survive recreation of the host.
 */
package selection.reserve

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.IconResources
import resources.StringResources
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import sortoption.ReviewSortOptionList
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable

@Composable
fun SelectedInputFieldView(
    modifier: Modifier = Modifier,
    title:String,
    contentsTitles: List<String>,
    selectedPosition: (Int) -> Unit
)
{
    // Controls whether the sheet below is composed; only the row click sets it true, and both
    // dismissal and selection reset it.
    val isExpanded = rememberSaveable { mutableStateOf(false) }
    // Starts at 0, so contentsTitles must hold at least one entry and the saved index must stay
    // below its size, or the lookup in the row throws. The initial 0 is never reported through
    // selectedPosition.
    val selectedIndex = rememberSaveable { mutableIntStateOf(0) }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = AppTheme.colors.titleText(),
            style = AppTheme.typography.titleStyle(),
        )

        Spacer(modifier = Modifier.height(10.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .roundedBackground(
                    radius = 12.dp,
                    backgroundColor = AppTheme.colors.fieldBackground(),
                    borderColor = AppTheme.colors.fieldBorder(),
                )
                .roundedRippleClickable(
                    cornerRadius = 12.dp
                ) {
                    // Only opens the sheet; the selection itself changes only from the sheet's
                    // onSelect.
                    isExpanded.value = true
                }
                .padding(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the text take the remaining width so the arrow stays at the end of
            // the row.
            Text(
                text = contentsTitles[selectedIndex.intValue],
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.fieldText(),
                style = AppTheme.typography.fieldTextStyle(),
            )

            Spacer(modifier = Modifier.width(10.dp))

            Image(painter = painterResource(IconResources.dropdownArrow), contentDescription = null)
        }
    }

    if (isExpanded.value){
        // Created inside the if, so it is dropped when the sheet closes and each opening starts
        // scrolled to the top; the same state is handed to both the sheet and the list.
        val scrollState = rememberScrollState()

        ModalBottomView(
            sheetState = scrollState,
            title = stringResource(StringResources.selectionSheetTitle),
            onDismiss = { isExpanded.value = false }
        ) {
            // On select, the index is written first so the row shows the new text, then the caller
            // is told, then the sheet is removed.
            ReviewSortOptionList(
                scrollState = scrollState,
                options = contentsTitles,
                selectedIndex = selectedIndex.intValue,
                onSelect = { position ->
                    selectedIndex.intValue = position
                    selectedPosition(position)
                    isExpanded.value = false
                }
            )
        }
    }
}

package selection

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import kr.co.belrato.waug.R

/**
 * The round check mark of a selectable item or group, drawn for its [state]: checked, empty,
 * partly checked (a group with some of its items selected) or greyed out when it can't be selected.
 * It takes no clicks itself; the caller's [modifier] does.
 */
@Composable
fun RadioButton(
    modifier: Modifier = Modifier,
    state: SelectionState,
) {
    Image(
        modifier = modifier,
        painter = painterResource(
            when (state) {
                SelectionState.Selected -> R.drawable.ic_radio_selected
                SelectionState.Unselected -> R.drawable.ic_radio_unselected
                SelectionState.Partial -> R.drawable.ic_partial_check_partial
                SelectionState.Disabled -> R.drawable.ic_radio_disabled
            }
        ),
        contentDescription = null,
    )
}

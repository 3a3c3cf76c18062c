package selection

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import kr.co.belrato.waug.R

/**
 * The square check box of a selectable item or group, drawn for its [state]: checked, empty, partly
 * checked (some of the group's items selected) or greyed out when it can't be selected. It takes no
 * clicks itself; the caller's [modifier] does.
 */
@Composable
fun SelectionCheckbox(
    modifier: Modifier = Modifier,
    state: SelectionState,
) {
    Image(
        modifier = modifier,
        painter = painterResource(
            when (state) {
                SelectionState.Selected -> R.drawable.ic_partial_check_checked
                SelectionState.Unselected -> R.drawable.ic_partial_check_none
                SelectionState.Partial -> R.drawable.ic_partial_check_partial
                SelectionState.Disabled -> R.drawable.ic_partial_check_none_inactive
            }
        ),
        contentDescription = null,
    )
}

/*
 * Draws a full-width header row with a select-all control at the start and a remove button pushed
 * to the end. Whether any cart id is selected decides the remove button's colors and whether it
 * reacts to clicks; the ids themselves are only checked for emptiness. The radio button shows
 * whatever SelectionState the caller passes, and nothing here ties it to selectedCartIds, so the
 * caller owns both values.
 */
package feature.cart.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kr.co.belrato.waug.StringResources
import app.ui.edgetoedge.roundedRippleClickable
import selection.RadioButton
import selection.SelectionState
import app.typography.AppTheme

@Composable
fun CartHeaderView(
    modifier: Modifier = Modifier,
    checkState: SelectionState,
    selectedCartIds: List<Long>,
    onClickSelectAll: () -> Unit,
    onClickRemove: () -> Unit,
) {
    // Only emptiness matters: an empty list disables the remove button, and any non-empty list,
    // even a single id, enables it.
    val hasSelection = selectedCartIds.isNotEmpty()

    // Disabled colors are used when nothing is selected, so the button looks inert while
    // removeModifier drops its click handler.
    val backgroundColor = when (hasSelection) {
        true -> AppTheme.colors.primary
        else -> AppTheme.colors.disabled
    }
    val textColor = when (hasSelection) {
        true -> AppTheme.colors.onPrimary
        else -> AppTheme.colors.onDisabled
    }

    // The remove button is only clickable while at least one item is selected
    val removeModifier = when (hasSelection) {
        true -> Modifier.roundedRippleClickable(8.dp, onClick = onClickRemove)
        else -> Modifier
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(start = 12.dp, end = 16.dp)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The click target wraps both the radio and the label, so tapping the text also calls
        // onClickSelectAll; the padding comes after the clickable, so it enlarges the area that
        // reacts to taps.
        val selectionModifier = Modifier
            .roundedRippleClickable(8.dp, bounded = false, onClick = onClickSelectAll)
            .padding(4.dp)
        Row(
            modifier = selectionModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(state = checkState)
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(StringResources.select_all),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.label,
            )
        }
        // A weight of 1 makes this spacer take all leftover width, which pushes the remove button
        // to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // The background is applied before removeModifier and the padding, so both the rounded
        // fill and the click area cover the padded text.
        Text(
            text = stringResource(StringResources.remove),
            modifier = Modifier
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(8.dp),
                )
                .then(removeModifier)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = textColor,
            style = AppTheme.typography.button,
        )
    }
}

/*
 * Renders one cart entry for an activity: a header row holding a selection radio button and a
 * delete icon, above the activity's reservation details. Selection, deletion and opening the
 * activity are all handed back to the caller through the three callbacks. The checked flag is only
 * read here, so the caller owns the selection state.
 */
package app.cart.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.order4.OrderItem.ActivityItem
import app.ui.edgetoedge.roundedRippleClickable
import androidx.compose.material3.Icon
import reserveinfo.ReserveInfoActivityCardView
import kr.co.belrato.waug.DrawableResources
import selection.RadioButton
import selection.SelectionState
import app.typography.AppTheme

@Composable
fun CartActivityCardView(
    modifier: Modifier = Modifier,
    activity: ActivityItem,
    checked: Boolean,
    onClickCheck: () -> Unit,
    onClickDelete: () -> Unit,
    onClickActivity: () -> Unit
) {
    // A tap anywhere on the card outside the inner clickables toggles selection through
    // onClickCheck, with no ripple. The two padding calls give 8dp sides, 30dp top and 22dp
    // bottom.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .roundedRippleClickable(4.dp, showRipple = false, onClick = onClickCheck)
            .padding(horizontal = 8.dp)
            .padding(top = 30.dp, bottom = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The extra 8dp puts the header 16dp from the card edges, while the details below stay at
        // 8dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // It has its own click handler calling the same onClickCheck, so a tap here does what
            // a tap on the card does.
            RadioButton(
                modifier = Modifier.roundedRippleClickable(4.dp, showRipple = false, onClick = onClickCheck),
                state = if (checked) SelectionState.Selected else SelectionState.Unselected
            )

            // It takes all leftover width, which pushes the delete icon to the right end.
            Spacer(modifier = Modifier.weight(1f))

            // Material icon
            Icon(
                painter = painterResource(id = DrawableResources.ic_delete),
                contentDescription = null,
                modifier = Modifier
                    .roundedRippleClickable(4.dp, onClick = onClickDelete)
                    .padding(6.dp),
                tint = AppTheme.colors.iconTint
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        ReserveInfoActivityCardView(
            activity = activity.activityInfo,
            onClickActivity = onClickActivity
        )
    }
}

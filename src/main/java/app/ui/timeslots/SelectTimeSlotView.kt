/*
 * Draws a labelled time-slot picker: a caption, a bordered tappable row with the slot text and an
 * arrow, and an optional stock caption underneath. The composable keeps no state of its own. The
 * caller passes in the slot, whether it is selected and the click handler, so a tap only reports
 * back through onClickTimeSlot.
 */
package app.ui.timeslots

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import app.res.StringIds
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable
import app.ui.edgetoedge.roundedBorder
import timeslot.TimeSlotViewData

@Composable
fun SelectTimeSlotView(
     modifier: Modifier = Modifier,
     timeSlot: TimeSlotViewData?,
     isSelected : Boolean,
     onClickTimeSlot : () -> Unit,
)
{
    Column(
        modifier = modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(StringIds.timeSlotLabel),
            color = AppTheme.colors.textDark(),
            style = AppTheme.typography.timeslotsLabel()
        )

        Spacer(Modifier.height(10.dp))

        // The modifiers apply left to right. The ripple is clipped to the same 12.dp shape as the
        // border, and because padding comes after the clickable, taps on the padded margin also
        // count.
        Row(
            modifier = Modifier
                .roundedBorder(12.dp, AppTheme.colors.timeslotsBackground(), borderColor = AppTheme.colors.timeslotsBorder())
                .rippleClickable(12.dp, onClick = onClickTimeSlot)
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The elvis operator falls back to the placeholder string whenever timeSlot?.timeslot
            // yields null, including when no slot is passed at all.
            val txtTimeSlot = timeSlot?.timeslot ?: stringResource(StringIds.timeSlotPlaceholder)

            // weight(1f) lets the text take all the leftover width, which pins the arrow to the
            // row's end. A selected slot uses the subTitle colour instead of timeslotsText.
            Text(text = txtTimeSlot, modifier = Modifier.weight(1f), color = if(isSelected) AppTheme.colors.subTitle() else AppTheme.colors.timeslotsText(), style = AppTheme.typography.timeslots())

            Spacer(Modifier.width(8.dp))

            // A null contentDescription marks the arrow as decorative, so screen readers skip it.
            Image(painter = painterResource(DrawableIds.selectArrow), contentDescription = null)
        }

        // A non-null stockQuantity also proves that timeSlot is non-null, so the format call below
        // reads timeSlot.stockQuantity without a safe call.
        if(timeSlot?.stockQuantity != null)
        {
            Spacer(Modifier.height(8.dp))

            Text(
                text = stringResource(StringIds.stockQuantityFormat, timeSlot.stockQuantity),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.textSub(),
                style = AppTheme.typography.caption(),
                textAlign = TextAlign.Center)
        }
    }
}

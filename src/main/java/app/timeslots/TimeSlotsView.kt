/*
 * Renders a scrollable vertical list of time slot cards with Jetpack Compose, each showing a
 * selection icon, the slot text and, when present, a stock line. TimeSlotsView holds no selection
 * state: it marks the card whose position equals selectedIndex and reports taps through
 * onClickTime with that card's index. The caller must update selectedIndex for the highlight to
 * move. TimeSlotItemView switches border, background, ripple color and icon together on one
 * selected flag.
 */
package app.timeslots

import app.modifiers.backgroundWithBorder
import app.modifiers.roundedRippleClickable
import app.res.StringIds
import app.res2.DrawableResources
import app.typography.AppTheme
import timeslot.TimeSlotViewData
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun TimeSlotItemView(
    modifier: Modifier = Modifier,
    timeslot: TimeSlotViewData,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The 16.dp value serves as both the corner shape and the inner padding, so changing it alters
    // rounding and content inset together.
    val shape = 16.dp
    // Modifier order matters here: the first 8.dp padding lies outside the border and click area,
    // so gaps between cards are not clickable, while the last padding insets content inside the
    // border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp)
            .backgroundWithBorder(
                shape = shape,
                border = if (selected) AppTheme.colors.primary else AppTheme.colors.background,
                background = if (selected) AppTheme.colors.primaryContainer else AppTheme.colors.surface,
            )
            .roundedRippleClickable(
                shape = shape,
                color = if (selected) AppTheme.colors.primary else AppTheme.colors.background,
                onClick = onClick,
            )
            .padding(shape)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The null contentDescription makes the icon decorative for accessibility services.
            Image(
                painter = painterResource(if (selected) DrawableResources.ic_selected else DrawableResources.ic_unselected),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column the width left after the icon and spacer.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = timeslot.timeslot,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.bodyMedium
                )
                // The remaining stock line is shown only when the slot carries a quantity.
                timeslot.stockQuantity?.let { stockQuantity ->
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = stringResource(StringIds.stock_quantity_format, stockQuantity),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

@Composable
fun TimeSlotsView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    timeSlots: List<TimeSlotViewData>,
    selectedIndex: Int,
    onClickTime: (Int) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 8.dp)
            .verticalScroll(scrollState)
    ) {
        // Any selectedIndex outside 0 until timeSlots.size, such as -1, leaves every card
        // unselected. Each onClick lambda captures its own index.
        timeSlots.forEachIndexed { index, timeslot ->
            TimeSlotItemView(
                timeslot = timeslot,
                selected = selectedIndex == index,
                onClick = { onClickTime(index) }
            )
        }
        // The 50.dp spacer lies inside the scrolled content, leaving blank room after the last
        // card.
        Spacer(modifier = Modifier.height(50.dp))
    }
}

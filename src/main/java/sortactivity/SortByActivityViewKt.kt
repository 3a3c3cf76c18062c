package sortactivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.model.ListLayout
import app.res2.DrawableResources
import app.res2.StringResources
import sortmodal.showSortModal
import app.sortoption.SortOptions
import app.typography.AppTheme
import app.ui.edgetoedge.shapedClickable as clickableWithShape

/**
 * A component that displays the total number of activities and provides
 * options to sort them and change the card layout.
 *
 * @param modifier General modifier for styling.
 * @param count Total count of activities to display.
 * @param sortType The currently selected sort type.
 * @param cardType The currently selected card layout type (wide or grid).
 * @param onChangeSortType Callback when sort type changes.
 * @param onChangeCardType Callback when card type changes.
 */
@Composable
fun SortByActivityView(
    modifier: Modifier = Modifier,
    count: Int,
    sortType: String,
    cardType: ListLayout,
    onChangeSortType: (String) -> Unit,
    onChangeCardType: (ListLayout) -> Unit,
) {
    val context = LocalContext.current
    // rememberSaveable keeps the modal open or closed across configuration changes and saved-state
    // restoration, which plain remember would not.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // The row contains the total number of activities, a sort button, a divider
    // and the card type toggle; clicking the sort button opens the sort modal
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
    ) {
        // The string resource must hold exactly one integer placeholder for count; String.format
        // uses the default locale.
        Text(
            text = String.format(stringResource(StringResources.sort_total_count), count),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleStyle
        )
        // IntrinsicSize.Min caps this row at its tallest child's height. Without it the
        // VerticalDivider has no bounded height to fill and can stretch. SpaceBetween spreads the
        // sort label, spacers, divider and toggle across the width left after the count text.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
        ) {
            // The code from toSortCode is used as an index into the labels list, so it must stay
            // within that list's bounds or the lookup throws.
            ComponentSortType(label = SortOptions.getSortLabels(context)[SortOptions.toSortCode(sortType)]) {
                expanded = true
            }
            Spacer(modifier = Modifier.width(6.dp))
            // The vertical padding shortens the divider by 9dp at each end of the row height.
            VerticalDivider(
                modifier = Modifier.padding(vertical = 9.dp),
                color = AppTheme.colors.divider
            )
            Spacer(modifier = Modifier.width(6.dp))
            CurrentCardType(cardType = cardType, onChangeCardType = onChangeCardType)
        }
    }
    // The modal sits outside the Row and is always composed; isVisible alone decides whether it
    // shows. onDismiss flips expanded rather than clearing it, so it closes the modal only when
    // called while it is open.
    showSortModal(
        isVisible = expanded,
        sortType = sortType,
        onChangeSortType = onChangeSortType,
        onDismiss = {
            expanded = !expanded
        }
    )
}

/**
 * A component that displays the currently active sort type.
 *
 * @param modifier General modifier for styling.
 * @param label The label of the active sort type.
 * @param onClick Callback when the sort type is clicked.
 */
@Composable
internal fun ComponentSortType(modifier: Modifier = Modifier, label: String, onClick: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .clickableWithShape(shape = RoundedCornerShape(10), showRipple = false, onClick = onClick)
            .padding(6.dp)
    ) {
        Text(
            text = label,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.itemStyle
        )
        Spacer(modifier = Modifier.width(5.dp))
        Image(
            painter = painterResource(DrawableResources.ic_sort),
            contentDescription = null
        )
    }
}

/**
 * A component that displays the card type item.
 * The card type item is a toggle button that switches between a wide and grid card type.
 * And it passes the new card type to the onChangeCardType callback.
 * 
 * @param modifier General modifier for styling.
 * @param cardType The current card type.
 * @param onChangeCardType Callback when the card type is changed.
 */
@Composable
internal fun CurrentCardType(
    modifier: Modifier = Modifier,
    cardType: ListLayout,
    onChangeCardType: (ListLayout) -> Unit
) {
    Image(
        painter = painterResource(
            if (cardType == ListLayout.Wide) DrawableResources.ic_card_wide else DrawableResources.ic_card_grid
        ),
        contentDescription = null,
        modifier = modifier
            .clickableWithShape(shape = RoundedCornerShape(10), showRipple = false) {
                // The layout is hoisted. The icon changes only after the caller feeds the new
                // value back as cardType. Any value other than Wide switches to Wide.
                onChangeCardType(if (cardType == ListLayout.Wide) ListLayout.Grid else ListLayout.Wide)
            }
            .padding(6.dp)
    )
}

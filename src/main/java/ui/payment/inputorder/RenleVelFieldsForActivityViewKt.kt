/*
 * Lays out the scrolling input form for an activity reservation: the activity reservation items,
 * the activity info, and then the order-level and per-item field editors in a padded inner column.
 * All data comes from one InputData.ActivityInputData value. Edits leave only through the two
 * callbacks, which are handed unchanged to the field views along with the fragment manager. The
 * caller owns the ScrollState, so it can read or restore the scroll position.
 */
package ui.payment.inputorder

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import app.typography.AppTheme
import app.form2.Field
import booking2.InputData
import app.forms.EachOrderFieldsView
import app.forms.OrderFieldsView
import app.forms.reserveInfosView as ReserveInfosView
import app.reserve.model.ReservationItem
import app.forms.activityInfoForRenleVelView

/**
 * Renders whatever activityInputData holds and keeps no state of its own, so a changed field only
 * shows up after the caller applies the callback and supplies new input data.
 */
@Composable
fun RenleVelFieldsForActivityView(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    scrollState: ScrollState,
    activityInputData: InputData.ActivityInputData,
    onChangeOrderFields: (Int, Field) -> Unit,
    onChangeEachOrderFields: (Int, Int, Field) -> Unit,
) {
    // The caller's modifier comes first and the scroll is added to it, so the whole form, headers
    // included, scrolls as one unit.
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only ReservationItem.Activity2 entries are shown. Any other reservation type is dropped
        // here, and if none match, an empty list is passed.
        ReserveInfosView(
            reserveInfos = activityInputData.reserveInfos.filterIsInstance<ReservationItem.Activity2>(),
        )

        activityInfoForRenleVelView(
            activityInfo = activityInputData.activityInfo,
        )

        // This column pads only the field section (16dp sides, 20dp top and bottom), so the
        // headers above it keep their own spacing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 20.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Order-level fields render only when at least one exists. If there are none but
            // per-item fields exist, the order title stands in as a heading above them. With
            // neither, only the padded empty column remains.
            if (activityInputData.orderFields.forms.isNotEmpty()) {
                OrderFieldsView(
                    fragmentManager = fragmentManager,
                    orderFields = activityInputData.orderFields,
                    onChangeOrderFields = onChangeOrderFields,
                )
            } else if (activityInputData.eachOrderFields != null) {
                // This reads orderFields.title even though orderFields has no forms on this
                // branch, so that title must still be set when only per-item fields exist.
                Text(
                    text = activityInputData.orderFields.title,
                    color = AppTheme.colors.contentStrong,
                    style = AppTheme.typography.bodyStrong,
                )
            }

            if (activityInputData.eachOrderFields != null) {
                EachOrderFieldsView(
                    fragmentManager = fragmentManager,
                    eachOrderFields = activityInputData.eachOrderFields,
                    onChangeEachOrderFields = onChangeEachOrderFields,
                )
            }
        }
    }
}

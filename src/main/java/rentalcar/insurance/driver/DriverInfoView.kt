/*
 * Builds the driver details block: a heading above two selection fields that share one option
 * list, one field for pickup delivery and one for return delivery. A pick in one field reports
 * only through that field's own callback, so a caller that needs both choices must keep them
 * itself.
 */
package rentalcar.insurance.driver

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import kr.co.belrato.waug.R
import selection.reserve.SelectedInputFieldView

/**
 * The driver section: a pickup and a return delivery field, both offering
 * [DriverInfo.deliveryOptions]. Each field starts at position 0 (no delivery) and reports a picked
 * position through its own callback.
 */
@Composable
fun DriverInfoView(
    modifier: Modifier = Modifier,
    driverInfo: DriverInfo,
    selectedPickUpPosition: (Int) -> Unit,
    selectedDropOffPosition: (Int) -> Unit
) {
    // spacedBy(20.dp) leaves 20dp between the heading and each field, and the section has 24dp of
    // padding above and below.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.driver_info_title),
            color = AppTheme.colors.headingText,
            style = AppTheme.typography.heading
        )
        // Both fields read the same deliveryOptions, so a position from either callback indexes
        // the same list; this field reports through selectedPickUpPosition.
        SelectedInputFieldView(
            title = stringResource(R.string.pickup_delivery_title),
            contentsTitles = driverInfo.deliveryOptions,
            selectedPosition = selectedPickUpPosition
        )
        // This field's picks go to selectedDropOffPosition, while its title is the return delivery
        // text.
        SelectedInputFieldView(
            title = stringResource(R.string.return_delivery_title),
            contentsTitles = driverInfo.deliveryOptions,
            selectedPosition = selectedDropOffPosition
        )
    }
}

/*
 * Lays out the car detail info section as one padded column: a fixed title, then up to two bullet
 * lists taken from the CarInfo view data, where only the options list gets its own subtitle. It
 * holds no state, so what shows depends only on the two lists passed in, and new data simply
 * recomposes the sections.
 */
package rentalcar.detail.carinfo

import app.rental.cardetail.RentalCarCarDetailViewData
import app.typography.AppTheme as WaugTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R

/**
 * Shows the car info title, then the car's specs and its options, one bullet line each. A list
 * that is empty leaves its part out.
 */
@Composable
fun CarInfoView(
    modifier: Modifier = Modifier,
    carInfo: RentalCarCarDetailViewData.CarInfo
) {
    // Padding of 16dp at the sides and 30dp above and below frames the section, and the children
    // stack from the top along the start edge.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.rentalcar_car_info_title),
            color = WaugTheme.colors.textPrimary,
            style = WaugTheme.typography.title
        )

        // The 16dp spacer sits inside this check, so an empty spec list also drops its gap and any
        // options block follows the title directly.
        if (carInfo.serviceViewData.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            // spacedBy puts 8dp only between bullet lines, not before the first or after the last,
            // so three specs give two 8dp gaps.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                carInfo.serviceViewData.forEach { spec ->
                    bulletText(text = spec, style = TextStyleType.Body3R22)
                }
            }
        }

        // The options block leaves 16dp above its subtitle and 12dp below it; when the list is
        // empty, the subtitle is skipped along with the bullets.
        if (carInfo.options.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.rentalcar_car_options_title),
                color = WaugTheme.colors.textPrimary,
                style = WaugTheme.typography.subtitle
            )
            Spacer(modifier = Modifier.height(12.dp))
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                carInfo.options.forEach { option ->
                    bulletText(text = option, style = TextStyleType.Body3R22)
                }
            }
        }
    }
}

/*
 * Renders an address section: a title, a divider, an optional row showing the address text with a
 * copy action, and a fixed-height map preview with a full-map button laid over its top-end corner.
 * The composable keeps no state of its own. Taps are reported upward: the copy action passes only
 * the address string, and the map button passes the whole Address.
 */
package address

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import booking3.BookingDetailByRentalCarViewData
import googlemap.GoogleMapView
import resources.IconResources
import resources.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable

@Composable
fun AddressView(
    modifier: Modifier = Modifier,
    address: BookingDetailByRentalCarViewData.Address,
    onClickCopy: (String) -> Unit,
    onClickFullMap: (BookingDetailByRentalCarViewData.Address) -> Unit,
) {
    // These two values are reused below; verticalPadding also spaces the divider, so the gap above
    // and below it (20dp) matches the column's outer vertical padding.
    val horizontalPadding = 16.dp
    val verticalPadding = 20.dp

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = horizontalPadding,
                vertical = verticalPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = StringResources.addressTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )

        HorizontalDivider(
            modifier = Modifier.padding(vertical = verticalPadding),
            color = AppTheme.semanticColors.border.divider
        )

        // When address.address is null, the whole row, including the copy action, is skipped,
        // while the title, divider and map still render.
        address.address?.let { addressText ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = IconResources.addressPin),
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(4.dp))

                // The weight makes this text take whatever width is left after the pin, the two
                // 4dp spacers and the copy label, so a long address wraps instead of pushing the
                // copy label out of the row.
                Text(
                    modifier = Modifier.weight(1F),
                    text = addressText,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body
                )

                Spacer(modifier = Modifier.width(4.dp))
                val shape = RoundedCornerShape(6.dp)
                // Padding is applied after roundedClickable, so the 6dp inset lies inside the
                // clickable, ripple-shaped area and enlarges the touch target around the label.
                Text(
                    text = stringResource(id = StringResources.copy),
                    modifier = Modifier
                        .roundedClickable(
                            shape = shape,
                            onClick = remember(onClickCopy, address) {
                                {
                                    // The remember is keyed on onClickCopy and address, so a new
                                    // address rebuilds the lambda, and the addressText it captures
                                    // stays current.
                                    onClickCopy(addressText)
                                }
                            }
                        )
                        .padding(6.dp),
                    color = AppTheme.colors.textTertiary,
                    style = AppTheme.typography.caption
                )
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
        // The Box stacks its children in order, so the full-map icon, declared after the map,
        // draws on top of it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
        ) {
            GoogleMapView(location = address.location)
            // Padding comes before clip and clickable, so the 12dp inset stays outside the tap
            // area, while the ripple is bounded by the 6dp rounded corners.
            Image(
                painter = painterResource(id = IconResources.fullMap),
                contentDescription = null,
                modifier = Modifier.Companion
                    .align(Alignment.Companion.TopEnd)
                    .padding(12.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(onClick = remember(address, onClickFullMap) {
                        {
                            onClickFullMap(address)
                        }
                    })
            )
        }
    }
}

/*
 * Renders the booking summary of a refund detail as one full-width column, stacked top to bottom
 * with fixed spacing. It shows an optional refund message, then the ticket name, the ticket info
 * and a bulleted list of travelers.
 */
package mivevan.refund

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.refund.RefundDetailByWeldaLorPassViewData
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText

@Composable
fun RefundDetailByWeldaLorPassBookingInfoView(
    modifier: Modifier = Modifier,
    bookingInfo: RefundDetailByWeldaLorPassViewData.BookingInfo,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When refundMessage is null, neither the title nor its 10 dp spacer is emitted, so the
        // ticket name becomes the first line.
        bookingInfo.refundMessage?.let {
            Text(
                text = it,
                color = AppTheme.colors.primaryText,
                style = AppTheme.typography.titleEmphasized
            )
            Spacer(modifier = Modifier.height(10.dp))
        }

        Text(
            text = bookingInfo.ticketName,
            color = AppTheme.colors.secondaryText,
            style = AppTheme.typography.body
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = bookingInfo.ticketInfo,
            color = AppTheme.colors.secondaryText,
            style = AppTheme.typography.body
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Travelers sit in a nested column so spacedBy puts 6 dp only between bullets; an empty
        // travelers list leaves this column empty after the 6 dp spacer.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            bookingInfo.travelers.forEach { traveler ->
                bulletText(
                    text = traveler,
                    style = TextStyleType.Body2R22,
                    color = AppTheme.colors.bullet
                )
            }
        }
    }
}

/*
 * Provides a bordered, clickable booking card and the colour table for booking status types. The
 * card's header reads the seller booking's label and status type and colours the label through
 * statusColor. The alias function and the extension both delegate, so there is one layout and one
 * colour table to change.
 */
package ui.status

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.booking.status.BookingStatus
import app.typography.AppTheme
import status.StatusType

/**
 * Booking card: a header row with the status label (coloured by its type) and the booking id,
 * then [content]. Tapping anywhere on the card calls [onClick].
 */
@Composable
fun CommonBookingCardView(
    modifier: Modifier = Modifier,
    status: BookingStatus,
    onClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(8.dp)
    // Modifier order matters here. clip comes before clickable, so the ripple stays inside the
    // rounded corners. padding comes last, so the whole card, padding included, takes the tap.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, AppTheme.colors.border, shape)
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label's colour comes from the seller booking's status type, not from any other
            // field of the card's status.
            Text(
                text = status.sellerBooking.label,
                color = statusColor(status.sellerBooking.status),
                style = AppTheme.typography.bodyStrong,
            )
            Text(
                text = status.id,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
        }
        // 12 dp separates the header from the caller's content, which runs in this column's scope.
        Spacer(modifier = Modifier.height(12.dp))
        content()
    }
}

/** The same card as [CommonBookingCardView]. */
@Composable
fun bookingCardLayout(
    modifier: Modifier = Modifier,
    status: BookingStatus,
    onClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) = CommonBookingCardView(modifier = modifier, status = status, onClick = onClick, content = content)

/** The colour [statusColor] gives this status type. */
@Composable
@JvmName("statusColorOf")
fun StatusType.statusColor(): Color = statusColor(this)

/** Ongoing bookings in the accent colour, refunds and cancellations muted, errors in red. */
@Composable
fun statusColor(type: StatusType): Color = when (type) {
    // The branches are checked in order, and any type not listed falls to textSecondary, so a new
    // StatusType shows muted until it is added here. Example: WAIT gives primary, CANNOT_CANCEL
    // gives error and ETC gives textPrimary.
    StatusType.PAID, StatusType.IN_PROGRESS, StatusType.CONFIRMED, StatusType.WAIT -> AppTheme.colors.primary
    StatusType.CANNOT_CANCEL, StatusType.STATUS_INVALID -> AppTheme.colors.error
    StatusType.COMPLETED, StatusType.ETC -> AppTheme.colors.textPrimary
    else -> AppTheme.colors.textSecondary
}

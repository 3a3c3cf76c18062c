/*
 * Renders a paged list of booking cards by handing LazyColumnByPaging the items together with an
 * empty-state composable and a per-item builder. Each item arrives with its index, is drawn by
 * renderBookingCard, and is followed by a thick divider unless it is the final item. The
 * composable keeps no state of its own: every click is passed straight to the caller's callbacks.
 */
package bookings.ptp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import booking.calendar.CalendarIntentViewData
import emptystate.EmptyStateView
import app.defaults.BookingByWeldaLorPTPCardViewData as BookingByRailEuropePTPViewData
import norrator.LazyColumnByPaging
import resource.BookingsStrings
import app.typography.AppTheme

/**
 * The caller owns all navigation and side effects; onClickAddCalendar receives the calendar data,
 * the email-login flag, the start time and the trip id.
 */
@Composable
fun BookingsByWeldaLorPTPContentView(
  modifier: Modifier = Modifier,
  bookings: LazyPagingItems<BookingByRailEuropePTPViewData>,
  onClickBooking: (tripId: String, startTime: Long) -> Unit,
  onClickPTPPurchase: () -> Unit,
  onClickAddCalendar: (
    calendarData: CalendarIntentViewData,
    isLoggedWithEmail: Boolean,
    startTimeLong: Long,
    tripId: String
  ) -> Unit
) {
    // The purchase callback is wired only to the empty-state button and never to the cards.
    LazyColumnByPaging(
        modifier = modifier,
        lazyPagingItems = bookings,
        emptyContent = {
            EmptyStateView(
                title = stringResource(BookingsStrings.emptyTitle),
                description = stringResource(BookingsStrings.emptyDescription),
                buttonText = stringResource(BookingsStrings.purchaseButton),
                buttonAction = onClickPTPPurchase
            )
        }
    ) { booking, index ->
        // Complete booking card view
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {

            // The card receives the caller's callback instances unchanged.
            renderBookingCard(
                viewData = booking,
                onClickBooking = onClickBooking,
                onClickAddCalendar = onClickAddCalendar
            )

            // Divider between cards, none after the last one
            if (index < bookings.itemCount - 1) {
                // With an itemCount of 3, dividers are drawn after indexes 0 and 1, and the count
                // is read from bookings each time this item composes.
                HorizontalDivider(
                    thickness = 10.dp,
                    color = AppTheme.semanticColors.background.divider
                )
            }
        }
    }
}

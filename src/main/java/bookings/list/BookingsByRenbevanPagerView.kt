/*
 * Renders a paged list of booking cards, with an empty-state view and thick dividers between
 * cards. LazyColumnByPaging receives the LazyPagingItems, an emptyContent slot and an item lambda
 * that is given each item with its index. That lambda draws a BookingByTorsaBex card and, after
 * every card except the last, a 10 dp divider. The empty-state view gets an optional action
 * button, chosen by the device's default locale, that forwards taps to onClickEmpty.
 */
package bookings.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import booking.calendar.CalendarIntentViewData
import booking.renbevan.SolriRoViewData
import renbevan.booking.BookingByTorsaBex
import norrator.LazyColumnByPaging
import app.ui.button.ActionButton2
import button.ButtonSize
import emptystate.EmptyStateMessage as EmptyView
import app.typography.AppTheme
import strings.BookingStringRes
import resources.TrainIconResIds
import java.util.Locale

/**
 * Paged list of Renbevan bookings, one BookingByTorsaBex per loaded item. The booking callbacks
 * are handed to each card unchanged.
 */
@Composable
fun BookingsByRenbevanPagerView(
    modifier: Modifier = Modifier,
    items: LazyPagingItems<SolriRoViewData>,
    onClickBooking: (bookingNumber: String, bookingId: Long) -> Unit,
    onClickViewVoucher: (bookingNumber: String, bookingId: Long) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, bookingNumber: String, bookingId: Long) -> Unit,
    onClickEmpty: () -> Unit,
) {
    // The caller's modifier goes only to the list; the empty view builds its own modifier that
    // fills the available size and paints the surface color.
    LazyColumnByPaging(
        modifier = modifier,
        lazyPagingItems = items,
        emptyContent = {
            EmptyView(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = AppTheme.colors.surface),
                icon = painterResource(id = TrainIconResIds.emptyBookings),
                title = stringResource(id = BookingStringRes.bookingsEmptyTitle),
                caption = stringResource(id = BookingStringRes.bookingsEmptyDescription),
                // The extra action button is only offered for the Korean locale.
                extra = if (Locale.getDefault().language == Locale.KOREAN.language) {
                    {
                        // Modifier.align with a horizontal alignment needs a column-scope
                        // receiver, which the extra lambda provides, so the button is centered
                        // across the empty view.
                        ActionButton2(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = stringResource(id = BookingStringRes.bookingsEmptyAction),
                            size = ButtonSize.Small,
                            onClick = onClickEmpty,
                        )
                    }
                } else {
                    // For any other language no button is passed, so onClickEmpty is never invoked
                    // from this screen.
                    null
                }
            )
        },

        ) { item: SolriRoViewData, index: Int ->
        BookingByTorsaBex(
            viewData = item,
            onClickBooking = onClickBooking,
            onClickViewVoucher = onClickViewVoucher,
            onClickAddCalendar = onClickAddCalendar
        )

        // The divider goes only between cards: with an itemCount of 5, indexes 0 to 3 get a
        // divider and index 4 does not, so no divider follows the final card.
        if (index < items.itemCount - 1) {
            HorizontalDivider(
                thickness = 10.dp,
                color = AppTheme.semanticColors.stroke().divider(),
            )
        }
    }
}

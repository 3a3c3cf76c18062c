/*
 * Renders a paged list of accommodation booking cards, handing LazyColumnByPaging the paging items
 * along with one slot for the empty state and one slot per item. Each card receives the caller's
 * booking, phone and calendar callbacks unchanged, and this view calls none of them itself.
 * onClickEmpty is wired only to the empty-state button. Spacing between cards comes from thick
 * dividers inserted according to each item's index.
 */
package accommodation3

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
import app.booking.accommodation2.BookingByAccommodationCard
import app.booking.card.BookingByAccommodationCardViewData
import booking.calendar.CalendarIntentViewData
import app.ui.button.ActionButton2
import button.ButtonSize
import app.typography.AppTheme
import emptystate.EmptyStateMessage as EmptyView
import norrator.LazyColumnByPaging
import resources.R
import java.util.Locale

@Composable
fun FensaDexPagerView(
    modifier: Modifier = Modifier,
    items: LazyPagingItems<BookingByAccommodationCardViewData>,
    onClickBooking: (String, Long) -> Unit,
    onClickPhoneInquiry: (String) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, String, Long, Long) -> Unit,
    onClickEmpty: () -> Unit
) {
    LazyColumnByPaging(
        modifier = modifier,
        lazyPagingItems = items,
        emptyContent = {
            EmptyView(
                modifier = modifier
                    .fillMaxSize()
                    .background(color = AppTheme.colors.background),
                icon = painterResource(R.drawable.ic_calendar_read),
                title = stringResource(id = R.string.activityBookingTermCardBookingHeaderTitle),
                caption = stringResource(id = R.string.activityBookingTermCardBookingHeaderSubTitle),
                // The empty-state button is only offered for Korean locales
                extra = when (Locale.getDefault().language) {
                    // Only the language code of the default locale is compared, read at
                    // composition time, so ko-KR and ko-US both match. Every other language yields
                    // null and no button.
                    Locale.KOREAN.language -> {
                        {
                            ActionButton2(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                onClick = onClickEmpty,
                                text = stringResource(id = R.string.activityBookingEmptyStateButtonTitle),
                                size = ButtonSize.Small
                            )
                        }
                    }

                    else -> null
                }
            )
        },
        content = { item, index ->
            BookingByAccommodationCard(
                viewData = item,
                onClickBooking = onClickBooking,
                onClickPhoneInquiry = onClickPhoneInquiry,
                onClickAddCalendar = onClickAddCalendar
            )
            if (index < items.itemCount - 1) {
                // Dividers go only between cards. With itemCount 3, indices 0 and 1 get one and
                // index 2, the last, does not. The check reads the current itemCount, so it counts
                // only the items loaded so far.
                HorizontalDivider(
                    thickness = 10.dp,
                    color = AppTheme.extendedColors.divider.section
                )
            }
        }
    )
}

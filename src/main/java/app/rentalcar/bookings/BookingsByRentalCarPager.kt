/*
 * Renders a paged, scrollable list of rental-car booking cards and passes each card's booking,
 * phone-inquiry and add-to-calendar clicks through to the caller's lambdas. LazyColumnByPaging
 * reads the rows from LazyPagingItems and also gets an empty-state message as its emptyContent.
 * That message carries an action button only when the device's default locale language is Korean.
 */
package app.rentalcar.bookings

import android.view.View
import app.typography.AppTheme as WaugTheme
import app.ui.button.ActionButton2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import booking.calendar.CalendarIntentViewData
import booking.rentalcar.viewdata.BookingByRentalCarCardViewData
import button.ButtonSize
import emptystate.EmptyStateMessage
import java.util.Locale
import norrator.LazyColumnByPaging
import talnevan.BookingByRentalCarCard
import resources.R

/**
 * The String and Long arguments of onClickBooking and onClickAddCalendar are supplied by
 * BookingByRentalCarCard; this composable forwards the lambdas without reading or changing those
 * values.
 */
@Composable
fun BookingsByRentalCarPager(
    modifier: Modifier = Modifier,
    items: LazyPagingItems<BookingByRentalCarCardViewData>,
    onClickBooking: (String, Long) -> Unit,
    onClickPhoneInquiry: (String) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, String, Long) -> Unit,
    onClickEmpty: () -> Unit
) {
    LazyColumnByPaging(
        modifier = modifier,
        lazyPagingItems = items,
        emptyContent = {
            EmptyStateMessage(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = WaugTheme.colors.background),
                icon = painterResource(R.drawable.EmptyStateIcon_NotFound),
                title = stringResource(R.string.order_empty_title),
                caption = stringResource(R.string.order_empty_content),
                // 한국어 로케일에서만 버튼 노출
                extra = if (Locale.getDefault().language == Locale.KOREAN.language) {
                    {
                        // align(Alignment.CenterHorizontally) is the Column-scope form of align,
                        // so the extra slot is composed inside a Column and the button sits
                        // centred; tapping it calls onClickEmpty.
                        ActionButton2(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = stringResource(R.string.order_empty_btn),
                            onClick = onClickEmpty,
                            size = ButtonSize.Small
                        )
                    }
                } else null
            )
        }
    ) { item, index ->
        BookingByRentalCarCard(
            viewData = item,
            onClickBooking = onClickBooking,
            onClickPhoneInquiry = onClickPhoneInquiry,
            onClickAddCalendar = onClickAddCalendar
        )

        // Dividers go only between cards. With itemCount 3, indices 0 and 1 get a 10 dp divider
        // below them, and index 2, the last, gets none, so the list does not end in a divider.
        if (index < items.itemCount - 1) {
            Divider(thickness = 10.dp, color = WaugTheme.semanticColors.line.divider)
        }
    }
}

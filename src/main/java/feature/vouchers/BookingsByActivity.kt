/*
 * Shows the paged list of activity bookings inside VouchersScaffold and runs the add-to-calendar
 * flow for each card. Tapping a card's add-calendar action stores a pending request in retained
 * state, and that state shows a confirmation dialog. Confirming asks the view model to preload a
 * calendar intent and logs an analytics event; dismissing clears the request. A launched effect
 * collects the view model's loading state and calendar intents, forwards them to the caller's
 * progress-bar and addCalendar callbacks, and logs each calendar that is added.
 */
package feature.vouchers

import analytics.AddCalendarInPopupEvent
import analytics.AddedCalendarEvent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import app.calendar.OrderGoodsCalendarViewModel
import booking.calendar.CalendarIntentViewData
import ui.dialog.addcalendar.showAddCalendarDialog
import kotlinx.coroutines.launch
import tracking.Analytics as SchemaRegistry
import vouchers.scaffolds.VouchersScaffold
import strings.R
import app.booking.viewdata.BookingByActivityCardViewData
import app.booking.viewdata.VoucherInfoViewData

@Composable
fun BookingsByActivityView(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    systemCalendarByActivityViewModel: OrderGoodsCalendarViewModel,
    items: LazyPagingItems<BookingByActivityCardViewData>,
    headerHeight: Float,
    handleProgressBar: (shouldShow: Boolean) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickOrder: (Long) -> Unit,
    onClickViewVoucher: (VoucherInfoViewData) -> Unit,
    onClickEmpty: () -> Unit,
) {
    // Pending add-calendar request; a non-null value shows the confirmation dialog.
    val addCalendarIntent = retain { mutableStateOf<AddCalendarDataByActivity?>(null) }

    // Keyed on Unit, so the collectors start once when the view enters composition and are
    // cancelled when it leaves. Each collect runs in its own launch because it suspends while its
    // flow keeps emitting.
    LaunchedEffect(Unit) {
        launch {
            systemCalendarByActivityViewModel.loadingState.collect {
                handleProgressBar(it)
            }
        }
        launch {
            systemCalendarByActivityViewModel.calendarIntents.collect {
                addCalendar(it)
                SchemaRegistry.eventTracker.trackAddedCalendar(
                    AddedCalendarEvent.AddedCalendarProductType.ACTIVITY,
                    AddedCalendarEvent.AddedCalendarScreenType.ORDERS
                )
            }
        }
    }

    VouchersScaffold(
        modifier = modifier,
        basePadding = headerHeight,
        emptyMessage = stringResource(R.string.vouchers_activity_title),
        emptySubMessage = stringResource(R.string.vouchers_activity_subtitle),
        emptyButtonText = stringResource(R.string.vouchers_activity_empty),
        items = items,
        scrollState = scrollState,
        onClickEmpty = onClickEmpty,
    ) {
        BookingByActivityCard(
            viewData = it,
            onClickOrder = onClickOrder,
            onClickViewVoucher = onClickViewVoucher,
            onClickAddCalendar = { it, orderGoodsId, activityId ->
                addCalendarIntent.value =
                    AddCalendarDataByActivity(
                        calendarIntentViewData = it,
                        orderGoodsId = orderGoodsId,
                        activityId = activityId
                    )
            })
    }
    // The request is copied into a local value so that the confirm lambda uses this request's data
    // even if the state changes afterwards.
    val addCalendarData = addCalendarIntent.value
    if (addCalendarData != null) {
        showAddCalendarDialog(
            onConfirm = {
                systemCalendarByActivityViewModel.preloadCalendarIntent(
                    addCalendarData.calendarIntentViewData,
                    addCalendarData.orderGoodsId,
                    addCalendarData.activityId
                )

                SchemaRegistry.eventTracker.trackAddCalendar(
                    AddCalendarInPopupEvent.AddCalendarInPopupProductType.ACTIVITY,
                    AddCalendarInPopupEvent.AddCalendarInPopupScreenType.ORDERS
                )
            },
            onDismiss = { addCalendarIntent.value = null }
        )
    }
}

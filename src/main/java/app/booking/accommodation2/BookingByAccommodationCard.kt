/*
 * Renders one accommodation booking as a tappable card, with optional phone-inquiry and
 * add-to-calendar buttons below the reservation summary. A confirm dialog is shown before the
 * calendar request reaches the parent. Tapping the card passes the booking number and id up, and
 * the phone button passes the phone number. The calendar button only stores an AddCalendarData
 * snapshot in local state, and that state decides whether showAddCalendarDialog is composed.
 */
package app.booking.accommodation2

import analytics.AddCalendarInPopupEvent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tracking.Analytics as AnalyticsManager
import app.booking.card.BookingByAccommodationCardViewData
import app.res2.StringResources
import app.ui.button.ActionButton
import button.ButtonSize
import app.ui.icon.AppIcon
import booking.calendar.CalendarIntentViewData
import ui.dialog.addcalendar.showAddCalendarDialog
import ui.reserveinfo.accommodation.ReserveInfoAccommodationCardView
import ui.status.bookingCardLayout

/**
 * 숙소 예약을 보여주는 카드 컴포넌트.
 */
@Composable
fun BookingByAccommodationCard(
    modifier: Modifier = Modifier,
    viewData: BookingByAccommodationCardViewData,
    onClickBooking: (String, Long) -> Unit,
    onClickPhoneInquiry: (String) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, String, Long, Long) -> Unit,
) {
    // Non-null means the confirm dialog is shown. The calendar button only fills this value. The
    // parent's onClickAddCalendar and the analytics event run only when the dialog confirms, and
    // only onClose sets it back to null. The pending request is held in memory only and is not
    // kept across recreation.
    var addCalendarData by remember { mutableStateOf<AddCalendarData?>(null) }

    // The whole card is the click target for opening the booking, while the buttons inside pass
    // their own callbacks.
    bookingCardLayout(
        modifier = modifier,
        status = viewData.status,
        onClick = {
            onClickBooking(viewData.reserveInfo.bookingNumber, viewData.reserveInfo.bookingId)
        },
    ) {
        // 카드
        ReserveInfoAccommodationCardView(accommodation = viewData.reserveInfo)

        // 문의하기 전화 연결 버튼
        if (viewData.phoneNumber.isNotEmpty()) {
            // The phone button appears only for a non-empty number, and this 20dp gap separates it
            // from the summary card.
            Spacer(modifier = Modifier.height(20.dp))
            // Phone inquiry only hands the number to onClickPhoneInquiry, so dialing or any
            // further confirmation is left to the caller.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = StringResources.booking_phone_inquiry),
                size = ButtonSize.Medium,
                iconRes = AppIcon.Call,
                onClick = {
                    onClickPhoneInquiry(viewData.phoneNumber)
                },
            )
        }

        // 캘린더 추가 버튼
        if (viewData.calendarIntentViewData != null) {
            // The gap depends on whether the phone button sits above. It is 10dp between the two
            // buttons, or 20dp from the summary card when only the calendar button appears, which
            // matches the phone button's own top gap.
            if (viewData.phoneNumber.isNotEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
            } else {
                Spacer(modifier = Modifier.height(20.dp))
            }
            // The button copies the calendar data and the three reserveInfo ids at tap time. The
            // dialog then confirms the values from that tap, even if viewData recomposes with new
            // values before the user answers.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = StringResources.booking_add_calendar),
                size = ButtonSize.Medium,
                iconRes = AppIcon.Event,
                onClick = {
                    addCalendarData = AddCalendarData(
                        calendarIntentViewData = viewData.calendarIntentViewData,
                        bookingNumber = viewData.reserveInfo.bookingNumber,
                        bookingId = viewData.reserveInfo.bookingId,
                        accommodationId = viewData.reserveInfo.accommodationId,
                    )
                },
            )
        }
    }

    // 캘린더 추가 확인 모달
    addCalendarData?.let { data ->
        showAddCalendarDialog(
            onDismiss = { addCalendarData = null },
            onConfirm = {
                onClickAddCalendar(
                    data.calendarIntentViewData,
                    data.bookingNumber,
                    data.bookingId,
                    data.accommodationId,
                )
                // 이벤트 추적
                AnalyticsManager.eventTracker.track(
                    type = AddCalendarInPopupEvent.AddCalendarInPopupProductType.ACCOMMODATION,
                    screenType = AddCalendarInPopupEvent.AddCalendarInPopupScreenType.ORDERS,
                )
            },
        )
    }
}

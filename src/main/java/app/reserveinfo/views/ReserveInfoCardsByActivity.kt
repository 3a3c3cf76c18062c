/*
 * Renders a titled list of reservation cards, one per item in activities, each followed by a
 * column of full-width outlined buttons. A refund button appears only when the item carries refund
 * info, a detail button always appears, and an add-to-calendar button with a confirmation dialog
 * appears only when a calendar callback is passed. Clicks send data back through the callbacks:
 * the refund info string, the item's position, or the calendar intent data with the order goods id
 * and activity id. Each item keeps its own dialog flag.
 */
package app.reserveinfo.views

import reserveinfo.ReserveInfoActivityCardView as ReserveInfoActivityCardSimple
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.StringKeys
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize
import app.res2.DrawableResources
import reserve.info.ReserveInfoScaffold
import booking.calendar.CalendarIntentViewData
import reserve.viewdata.ReserveInfoCardsByActivityViewData
import ui.dialog.addcalendar.showAddCalendarDialog

/**
 * onClickCalendar defaults to null, and null hides the calendar button and dialog for every item.
 * The refund and detail callbacks are required.
 */
@Composable
fun reserveInfoCardsByActivity(
    modifier: Modifier = Modifier,
    activities: List<ReserveInfoCardsByActivityViewData>,
    onClickRefund: (String) -> Unit,
    onClickMimeRio: (Int) -> Unit,
    onClickCalendar: ((calendarIntentViewData: CalendarIntentViewData, orderGoodsId: Long, activityId: String) -> Unit)? = null,
) {
    // The trailing lambda gets one item from activities and its position. That position is the
    // value onClickMimeRio receives.
    ReserveInfoScaffold(
        modifier = modifier,
        title = stringResource(StringKeys.reserveInfoTitle),
        items = activities,
    ) { reserve, position ->
        ReserveInfoActivityCardSimple(activity = reserve.activity)
        // An empty refundInfo hides the refund button. When it is not empty, the same string is
        // passed to onClickRefund.
        if (reserve.refundInfo.isNotEmpty()) {
            Spacer(Modifier.height(20.dp))
            ActionButton(
                    modifier = Modifier.fillMaxWidth(),
                    size = ButtonSize.Medium,
                    outlined = true,
                    text = stringResource(StringResources.refund),
                    backgroundColor = AppTheme.colors.buttonColor,
                    textColor = AppTheme.colors.buttonText,
                    iconRes = DrawableResources.boxButtonIcon,
                    onClick = {
                        onClickRefund(reserve.refundInfo)
                    },
            )
        }
        // Keeps the first button 20dp below the card. With a refund button, 20dp sits above it and
        // 10dp before the detail button. Without one, a single 20dp gap comes before the detail
        // button.
        if (reserve.refundInfo.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
        } else {
            Spacer(Modifier.height(20.dp))
        }
        ActionButton(
                modifier = Modifier.fillMaxWidth(),
                outlined = true,
                text = stringResource(StringKeys.mimeRio),
                size = ButtonSize.Medium,
                icon = ReserveInfoRentalCarSingletons.reservationDetailButtonIcon,
                onClick = {
                    onClickMimeRio(position)
                },
        )
        // With a null callback, no flag, button or dialog is created for the item.
        onClickCalendar?.let { onCalendarClick ->
            // Whether the add-to-calendar dialog is shown
            val isVisible = retain { mutableStateOf(false) }
            Spacer(Modifier.height(10.dp))
            ActionButton(
                    modifier = Modifier.fillMaxWidth(),
                    outlined = true,
                    text = stringResource(StringResources.addToCalendar),
                    size = ButtonSize.Medium,
                    icon = ReserveInfoRentalCarSingletons.addCalendarButtonIcon,
                    onClick = {
                        isVisible.value = true
                    },
            )

            // The dialog stays composed while the flag is true. Only onDismiss clears it, and
            // onConfirm leaves it set.
            if (isVisible.value) {
                // activityId is converted with toString because the callback's third parameter is
                // a String.
                showAddCalendarDialog(
                        onConfirm = {
                            onCalendarClick(reserve.calendarIntentViewData, reserve.orderGoodsId, reserve.activityId.toString())
                        },
                        onDismiss = {
                            isVisible.value = false
                        },
                )
            }
        }
    }
}

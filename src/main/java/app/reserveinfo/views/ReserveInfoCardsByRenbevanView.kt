/*
 * Builds the Renbevan reservation section: each booking in the list becomes a card laid out
 * through ReserveInfoScaffold, with ticket details, a refund block, a detail button and, when a
 * calendar callback is given, an add-to-calendar button. The detail button sends the booking id
 * with BookingType.Renbevan to the caller. The calendar flow has two steps: the button only sets a
 * per-card saved flag, the flag shows a confirmation dialog, and only the dialog's confirm action
 * calls the caller's callback with that card's calendar data. RefundInfo draws the refund part
 * from the item's refundInfo.
 */
package app.reserveinfo.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import booking.BookingType
import app.ui.button.ActionButton
import button.ButtonSize
import app.res2.StringResources
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import ui.dialog.addcalendar.showAddCalendarDialog
import ui.reserve.ReserveInfoText as RenbevanTicketInfo
import reserve.info.ReserveInfoScaffold
import resources.StringKeys
import app.typography.AppTheme
import booking.calendar.CalendarIntentViewData
import reserve.viewdata.ReserveInfoCardsByRenbevanViewData

/**
 * Renders one card per entry in renbevanList, in this order: ticket info, refund info, the
 * reservation detail button, then an optional add-to-calendar button.
 */
@Composable
fun reserveInfoCardsByRenbevan(
    modifier: Modifier = Modifier,
    renbevanList: List<ReserveInfoCardsByRenbevanViewData>,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
    content: ((CalendarIntentViewData, Long, String) -> Unit)? = null,
) {
    // The scaffold owns the section title and iterates the list, calling this lambda for each
    // item; the second value it passes is not used here.
    ReserveInfoScaffold(
        modifier = modifier,
        title = stringResource(StringKeys.renbevan_reserve_info_title),
        items = renbevanList
    ) { item, _ ->
        RenbevanTicketInfo(reserveInfo = item.renbevan)
        // The same 20dp gap separates the ticket info, the refund block and the detail button.
        Spacer(Modifier.height(20.dp))
        RefundInfo(refundInfo = item.refundInfo)
        Spacer(Modifier.height(20.dp))
        // The button is always enabled, and each tap reports this card's bookingId tagged as
        // Renbevan, so the caller tells the types apart by the tag.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(StringKeys.ota_reservation_detail_info),
            size = ButtonSize.Medium,
            icon = ReserveInfoRentalCarSingletons.reservationDetailButtonIcon,
            onClick = {
                onClickOTAMimeRio(item.bookingId, BookingType.Renbevan)
            }
        )
        // A null content removes the whole calendar part: no button, no dialog and no saved flag
        // are created for the card.
        if (content != null) {
            // Each card keeps its own dialog flag. rememberSaveable restores it after a
            // configuration change or process recreation, so an open dialog reopens. The flag
            // exists only while content is non-null.
            var openAddCalendarDialog by rememberSaveable { mutableStateOf(false) }
            // This gap is 10dp, half the 20dp used above, which keeps the two buttons visually
            // grouped.
            Spacer(Modifier.height(10.dp))
            // Tapping only opens the dialog; nothing is sent to the caller until the user
            // confirms.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = true,
                text = stringResource(StringResources.addToCalendar),
                size = ButtonSize.Medium,
                icon = ReserveInfoRentalCarSingletons.addCalendarButtonIcon,
                onClick = {
                    openAddCalendarDialog = true
                }
            )
            // While the flag is true the dialog is recomposed each pass. Confirming passes this
            // card's calendarIntentViewData, bookingId and bookingNumber to content. This code
            // clears the flag only through onDismiss.
            if (openAddCalendarDialog) {
                showAddCalendarDialog(
                    onConfirm = {
                        content.invoke(
                            item.calendarIntentViewData,
                            item.bookingId,
                            item.bookingNumber
                        )
                    },
                    onDismiss = {
                        openAddCalendarDialog = false
                    }
                )
            }
        }
    }
}

/**
 * Draws two stacked rounded boxes: a notice box holding refundInfo.reserveInfo as plain text, then
 * a refund box with a fixed title and one bullet line per entry in refundInfo.infos.
 */
@Composable
private fun RefundInfo(
    modifier: Modifier = Modifier,
    refundInfo: ReserveInfoCardsByRenbevanViewData.RefundInfo
) {
    // The 20dp spacing applies only between the notice box and the refund box.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // Background and border use the same 12dp rounded shape, so the fill and the 1dp outline
        // line up. Padding comes after them in the chain, so it insets the text inside the drawn
        // box.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.noticeBackground,
                    shape = RoundedCornerShape(12.dp)
                )
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.noticeBorder,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(
                    horizontal = 20.dp,
                    vertical = 16.dp
                ),
            text = refundInfo.reserveInfo,
            color = AppTheme.colors.noticeText,
            style = AppTheme.typography.body
        )

        // The modifier order matches the notice box, but the vertical padding is 14dp instead of
        // 16dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.refundBackground,
                    shape = RoundedCornerShape(12.dp)
                )
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.refundBorder,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(
                    horizontal = 20.dp,
                    vertical = 14.dp
                )
            ,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The title is a fixed resource string and does not come from refundInfo.
            Text(
                text = stringResource(StringKeys.refund_info_title),
                color = AppTheme.colors.refundTitle,
                style = AppTheme.typography.title
            )

            // The inner column gives the bullets a tighter 4dp spacing than the 8dp between the
            // title and the list.
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // One bullet per string, in list order; an empty infos list leaves the title alone
                // in the box.
                refundInfo.infos.forEach { info ->
                    bulletText(
                        style = TextStyleType.Body3R22,
                        text = info,
                        bulletColor = AppTheme.colors.bullet,
                        textColor = AppTheme.colors.bulletDescription
                    )
                }
            }
        }
    }
}

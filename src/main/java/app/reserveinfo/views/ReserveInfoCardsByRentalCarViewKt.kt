/*
 * Renders the rental-car section of a reservation info screen. ReserveInfoScaffold shows the title
 * and calls the content lambda once for each item in rentalCars. Each card gets a button that
 * passes the booking id and BookingType.RentalCar to onClickOTAMimeRio. When onClickDetail is
 * given, each card also gets an add-to-calendar button that opens a dialog. One saved Long?
 * records which booking's dialog is showing, so only cards with that booking id show it.
 */
package app.reserveinfo.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.ui.button.ActionButton
import button.ButtonSize
import booking.calendar.CalendarIntentViewData
import resources.StringKeys
import reserve.info.ReserveInfoScaffold
import rentalcar.ReserveInfoRentalCarCardView
import ui.dialog.addcalendar.AddCalendarDialog
import booking.BookingType
import reserve.viewdata.ReserveInfoCardsByRentalCarViewData

/**
 * With onClickDetail left null, no card shows the calendar button or its dialog, so no calendar
 * callback can run.
 */
@Composable
internal fun ReserveInfoCardsByRentalCarView(
    modifier: Modifier = Modifier,
    rentalCars: List<ReserveInfoCardsByRentalCarViewData>,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
    onClickDetail: ((CalendarIntentViewData, Long, String) -> Unit)? = null
) {
    // rememberSaveable keeps the dialog's open state across configuration changes. The flag sits
    // outside the per-item content and holds the booking id of the card whose dialog is open.
    var openAddCalendarDialog by rememberSaveable { mutableStateOf<Long?>(null) }
    // The content lambda ignores its second argument, so each card reads only its own item.
    ReserveInfoScaffold(
        modifier = modifier,
        title = stringResource(StringKeys.rentalCarTitle),
        items = rentalCars,
        content = { rentalCar, _ ->
            ReserveInfoRentalCarCardView(rentalCar = rentalCar.rentalCar)
            Spacer(modifier = Modifier
                .height(height = 20.dp))
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                outlined = true,
                text = stringResource(StringKeys.otaMimeRio),
                size = ButtonSize.Medium,
                icon = ReserveInfoRentalCarSingletons.reservationDetailButtonIcon,
                onClick = {
                    onClickOTAMimeRio(rentalCar.rentalCar.bookingId, BookingType.RentalCar)
                }
            )
            if (onClickDetail != null) {
                // This 10 dp gap exists only with the calendar button, so without onClickDetail
                // the card ends at the first button.
                Spacer(modifier = Modifier
                    .height(height = 10.dp))
                // Clicking stores this card's booking id, and the dialog check compares ids, so
                // two items both holding id 5 would each show a dialog once 5 is stored.
                ActionButton(
                    modifier = Modifier.fillMaxWidth(),
                    outlined = true,
                    text = stringResource(StringResources.addToCalendar),
                    size = ButtonSize.Medium,
                    icon = ReserveInfoRentalCarSingletons.addCalendarButtonIcon,
                    onClick = { openAddCalendarDialog = rentalCar.rentalCar.bookingId }
                )

                // Only onDismissRequest clears the flag. onClickConfirm passes this card's calendar
                // data, booking id and car name to onClickDetail.
                if (openAddCalendarDialog == rentalCar.rentalCar.bookingId) {
                    // If a recomposition drops the stored booking id from rentalCars, no card
                    // shows the dialog, yet the flag stays set until dismissed.
                    AddCalendarDialog(
                        onClickConfirm = {
                            onClickDetail(
                                rentalCar.calendarIntentViewData,
                                rentalCar.rentalCar.bookingId,
                                rentalCar.rentalCar.carName
                            )
                        },
                        onDismissRequest = { openAddCalendarDialog = null }
                    )
                }
            }
        }
    )
}

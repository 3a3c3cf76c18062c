/*
 * Lays out a collapsible reservation summary. The scaffold's header shows the title and an arrow
 * turned by a value the scaffold passes in, and its body stacks card sections for six booking
 * kinds. ReserveInfoView holds no state of its own; it only routes each list and callback to the
 * composable for that kind. The nullable content callbacks default to null and are passed through
 * unchanged, so a section receives null whenever the caller leaves one out.
 */
package app.reserveinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Text
import app.res.DrawableIcons
import app.typography.AppTheme
import app.ui.components.ExpendableScaffold
import booking.BookingType
import booking.calendar.CalendarIntentViewData
import app.reserve.model.ReservationItem
import accommodation.refund.RefundPolicyViewData
import reserve.viewdata.ReserveInfoCardsByAccommodationViewData
import reserve.viewdata.ReserveInfoCardsByActivityViewData
import reserve.viewdata.ReserveInfoCardsByRenbevanViewData
import reserve.viewdata.ReserveInfoCardsByRentalCarViewData
import reserve.viewdata.WeldaLorPassBookingModel
import reserve.viewdata.WeldaLorPtpBookingModel

/**
 * Callback shapes differ by kind. The activity refund handler takes a String and the activity
 * detail handler an Int, while the accommodation refund handler takes a RefundPolicyViewData. The
 * PTP content callback has an extra Boolean, accommodation's has a trailing Long, and weldaLorPass
 * has no content callback at all.
 */
@Composable
fun ReserveInfoView(
    modifier: Modifier = Modifier,
    title: String,
    activities: List<ReserveInfoCardsByActivityViewData>,
    accommodations: List<ReserveInfoCardsByAccommodationViewData>,
    renbevanList: List<ReserveInfoCardsByRenbevanViewData>,
    rentalCars: List<ReserveInfoCardsByRentalCarViewData>,
    weldaLorPass: List<WeldaLorPassBookingModel>,
    weldaLorPTP: List<WeldaLorPtpBookingModel>,
    onClickActivityRefund: (String) -> Unit,
    onClickActivityMimeRio: (Int) -> Unit,
    onClickAccommodationRefundPolicies: (RefundPolicyViewData) -> Unit,
    onClickOTAMimeRio: (voucherId: Long, bookingType: BookingType) -> Unit,
    onClickWeldaLorPTPTicketInfo: (pdfUrl: String, pdfId: Long, ref: String) -> Unit,
    onClickWeldaLorPTPService: (name: String, relatedItems: List<String>) -> Unit,
    activityContent: ((CalendarIntentViewData, Long, String) -> Unit)? = null,
    accommodationContent: ((CalendarIntentViewData, Long, String, Long) -> Unit)? = null,
    renbevanContent: ((CalendarIntentViewData, Long, String) -> Unit)? = null,
    rentalCarContent: ((CalendarIntentViewData, Long, String) -> Unit)? = null,
    weldaLorPTPContent: ((CalendarIntentViewData, Boolean, Long, String) -> Unit)? = null
) {
    // Sections always appear in this order: activities, Renbevan, accommodations, rail PTP, rail
    // passes, then rental cars. This is not the parameter order. A section is emitted only when
    // its list is non-empty, so all-empty lists produce no cards. In the header row, background
    // comes before padding, so the padded margin is filled with the background colour too.
    ExpendableScaffold(
        modifier = modifier,
        header = { scrollFraction ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background)
                    .padding(
                        horizontal = 16.dp,
                        vertical = 20.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title whatever width the spacer and arrow leave. A long
                // title is therefore squeezed instead of pushing the arrow out of the row.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.title,
                    style = AppTheme.typography.title
                )
                // This keeps a fixed 10 dp gap between title and arrow. The arrow's rotate
                // modifier reads the scaffold value as degrees: 0 leaves it as drawn and 180 turns
                // it upside down.
                Spacer(Modifier.width(10.dp))
                // The header arrow turns with the value the scaffold supplies
                Image(
                    painter = painterResource(DrawableIcons.expandIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(6.dp)
                        .rotate(scrollFraction)
                )
            }
        },
        content = {
            if (activities.isNotEmpty()) {
                // Only activities have their own detail handler, which takes just an id. Renbevan,
                // accommodation, PTP, pass and rental-car cards all send taps to
                // onClickOTAMimeRio with a voucher id and booking type.
                reserveInfoCardsByActivity(
                    activities = activities,
                    onClickRefund = onClickActivityRefund,
                    onClickMimeRio = onClickActivityMimeRio,
                    onClickCalendar = activityContent
                )
            }

            if (renbevanList.isNotEmpty()) {
                // renbevanContent has the same (CalendarIntentViewData, Long, String) shape as
                // activityContent. It is forwarded as is, so a null value reaches the section as
                // null and the section decides how to treat it.
                reserveInfoCardsByRenbevan(
                    renbevanList = renbevanList,
                    onClickOTAMimeRio = onClickOTAMimeRio,
                    content = renbevanContent
                )
            }

            if (accommodations.isNotEmpty()) {
                // Apart from activities, this is the only section with a refund callback, and it
                // receives a RefundPolicyViewData rather than a String id. accommodationContent,
                // with its trailing Long, is forwarded unchanged.
                ReserveInfoCardsByAccommodation(
                    accommodations = accommodations,
                    onClickAccommodationRefundPolicies = onClickAccommodationRefundPolicies,
                    onClickOTAMimeRio = onClickOTAMimeRio,
                    content = accommodationContent
                )
            }

            if (weldaLorPTP.isNotEmpty())
                reserveInfoCardsByWeldaLorPTP(
                    weldaLorPTP = weldaLorPTP,
                    onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
                    onClickWeldaLorPTPService = onClickWeldaLorPTPService,
                    onClickOTAMimeRio = onClickOTAMimeRio,
                    content = weldaLorPTPContent
                )

            if (weldaLorPass.isNotEmpty())
                renderWeldaLorPassCards(
                    weldaLorPass = weldaLorPass,
                    onClickOTAMimeRio = onClickOTAMimeRio
                )

            if (rentalCars.isNotEmpty()) {
                // rentalCarContent is passed as onClickDetail rather than content. The pass
                // section just above gets no such callback, only onClickOTAMimeRio.
                ReserveInfoCardsByRentalCarView(
                    rentalCars = rentalCars,
                    onClickOTAMimeRio = onClickOTAMimeRio,
                    onClickDetail = rentalCarContent
                )
            }
        }
    )
}

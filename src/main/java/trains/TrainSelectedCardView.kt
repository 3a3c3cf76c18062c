/*
 * Renders a card for a selected train ticket: a train-type badge on the left and, beside it, a
 * text column. The column holds the date and time range, the train name with its seat status, an
 * optional promotion line and the price. All display strings are built from viewData before the
 * layout is emitted. Two private extensions turn the selected seat info into car-number and
 * seat-list text for the seat line.
 */
package trains

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import strings.BookingStringRes
import app.booking.util.formatDateFromResource as formatDateFromRes
import app.res2.StringResources
import app.train.TrainSelectTicketInfo
import app.typography.AppTheme as MagazineTheme
import app.ui.edgetoedge.roundedBackground as rounded
import java.text.DecimalFormat

@Composable
fun TrainSelectedCardView(
    // The modifier to be applied to the layout.
    modifier: Modifier = androidx.compose.ui.Modifier,
    // train type name
    typeName: String,
    // card view data
    viewData: app.train.TrainSelectTicketInfo,
) {
    // When the train has no price value, the composable returns here and emits no UI at all.
    val price = viewData.train.price.value ?: return
    val context = androidx.compose.ui.platform.LocalContext.current

    // departureDate must be an eight-digit year-month-day string. Any other form makes parse throw
    // DateTimeParseException, and nothing here catches it.
    val sd = java.time.LocalDate
        .parse(
            viewData.train.departureDate,
            java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd"),
        ).formatDateFromRes(context, StringResources.date_format)
    // Departure "09:00" and arrival "11:30" give "09:00~11:30". The diff string then follows in
    // parentheses.
    val time = "${viewData.train.departureTime}~${viewData.train.arrivalTime}"
    val diff = "(${viewData.train.diffTime})"

    val dateTimeStr = "$sd $time $diff"

    val selectedTrainInfo = buildString {
        append(viewData.train.trainAppName)
        append(" ")

        // Without seat info, only the not-selected label appears in parentheses. With it, the
        // parentheses hold the selected label, then " / ", then the car and seat text.
        if (viewData.selectedSeatInfo != null) {
            append("(")
            append(context.getString(BookingStringRes.selected_seat))
            append(" / ")
            append(viewData.selectedSeatInfo.formatCarSeats(context))
            append(")")
        } else {
            append("(")
            append(context.getString(BookingStringRes.seat_not_selected))
            append(")")
        }
    }

    Row(
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = 12.dp),
    ) {
        Text(
            text = typeName,
            modifier = androidx.compose.ui.Modifier
                .rounded(30.dp, MagazineTheme.colors.primary)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            color = MagazineTheme.colors.onPrimary,
            style = MagazineTheme.typography.label,
        )
        // Fixed horizontal gap between the badge and the text column.
        Spacer(modifier = androidx.compose.ui.Modifier.width(12.dp))
        Column {
            Column(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 2.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    text = dateTimeStr,
                    color = MagazineTheme.colors.textSecondary,
                    style = MagazineTheme.typography.body,
                )
                Text(
                    text = selectedTrainInfo,
                    color = MagazineTheme.colors.textSecondary,
                    style = MagazineTheme.typography.body,
                )
            }
            // The highlighted promotion line is emitted only when a description is present, so the
            // price may sit directly under the info column.
            price.promotionDescription?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 2.dp),
                    color = MagazineTheme.colors.highlight,
                    style = MagazineTheme.typography.body,
                )
            }
            Text(
                text = price.price,
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
                color = MagazineTheme.colors.primary,
                style = MagazineTheme.typography.title,
            )
        }
    }
}

/**
 * The car number goes through toInt and DecimalFormat("0"), so "03" becomes "3". A non-numeric
 * value makes toInt throw, and runCatching then falls back to the raw string.
 */
private fun TrainSelectTicketInfo.SelectedSeatInfo.formatSeatCount(context: Context): String =
    context.getString(
        StringResources.car_number_format,
        runCatching { DecimalFormat("0").format(this.seatCarNumber.toInt()) }.getOrElse {
            this.seatCarNumber
        },
    )

/**
 * The result is the formatted car text, a space, then the seat specs joined by commas without
 * spaces, such as "12A,12B". An empty seat list leaves a trailing space.
 */
private fun TrainSelectTicketInfo.SelectedSeatInfo.formatCarSeats(context: Context): String {
    val count = formatSeatCount(context)
    val seats =
        this.selectedSeats.joinToString(",") {
            it.seatSpec
        }
    return "$count $seats"
}

/*
 * Draws the train search summary under a back button and turns the answers from the station,
 * calendar and passenger screens into a new search. Each tappable text hands one of three
 * activity-result launchers to its picker callback, so the picker's answer returns to the matching
 * handler here. That handler rebuilds the whole search from the arguments of the latest
 * composition plus the one returned value, then calls onSearch. The composable keeps no state of
 * its own, so what it shows changes only when the caller recomposes it with new arguments.
 */
package Js

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import renbevan.model.OperationType
import renbevan.model.RenbevanStation
import strings.BookingStringRes
import toolbar.ToolbarView

/**
 * The train list's toolbar: the searched route, dates and passengers under a back button. Tapping
 * a station, the dates or the passengers opens the matching picker through the given callbacks;
 * a pick that comes back with a result searches again through [onSearch] with that one value
 * changed and all others as shown.
 */
@Composable
fun RenbevanTrainToolBarView(
    modifier: Modifier = Modifier,
    tripType: OperationType,
    outboundStation: RenbevanStation,
    arrivalStation: RenbevanStation,
    departureDate: LocalDate,
    arrivalDate: LocalDate,
    adultCount: Int,
    childCount: Int,
    onFinish: () -> Unit,
    pickDepartureStation: (ActivityResultLauncher<Intent>, RenbevanStation) -> Unit,
    pickArrivalStation: (ActivityResultLauncher<Intent>, RenbevanStation) -> Unit,
    showCalendar: (ActivityResultLauncher<Intent>, OperationType, LocalDate, LocalDate) -> Unit,
    showPassengerInfo: (ActivityResultLauncher<Intent>, Int, Int) -> Unit,
    onSearch: (OperationType, RenbevanStation, RenbevanStation, LocalDate, LocalDate, Int, Int) -> Unit,
) {
    // Only the passenger text below uses this, through Context.getString with a count argument.
    val context = LocalContext.current

    // The station screen answers with "isDeparture", "code" and "name"; a result without a code
    // changes nothing.
    val stationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // A picker closed without RESULT_OK, or one that returns no Intent, leaves the search
        // alone and onSearch is not called.
        if (result.resultCode != Activity.RESULT_OK || data == null) return@rememberLauncherForActivityResult
        // A null code means no station was picked, so the handler returns before building a
        // station.
        val code = data.getStringExtra("code") ?: return@rememberLauncherForActivityResult
        // A missing name becomes the empty string rather than null.
        val station = RenbevanStation(code, data.getStringExtra("name").orEmpty())
        // Both station pickers share one launcher, so this flag alone tells which side was picked.
        // With the default true, a result without the flag replaces the departure station.
        if (data.getBooleanExtra("isDeparture", true)) {
            onSearch(tripType, station, arrivalStation, departureDate, arrivalDate, adultCount, childCount)
        } else {
            // Arrival side: the departure station, dates and counts stay as last composed.
            // rememberLauncherForActivityResult keeps the newest callback, so these are the
            // current arguments.
            onSearch(tripType, outboundStation, station, departureDate, arrivalDate, adultCount, childCount)
        }
    }
    // The calendar answers with both dates as ISO text; a missing or unreadable one keeps the
    // date shown.
    val dateLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // The same gate as for stations: a cancelled or empty result starts no search.
        if (result.resultCode != Activity.RESULT_OK || data == null) return@rememberLauncherForActivityResult
        // LocalDate.parse throws on a null extra and on text not in ISO form, such as slashes
        // instead of hyphens. runCatching turns either case into the shown departure date.
        val newDeparture = runCatching { LocalDate.parse(data.getStringExtra("changedDepartureDate")) }.getOrDefault(departureDate)
        // Each date falls back on its own, so a result carrying only the departure date keeps the
        // shown arrival date.
        val newArrival = runCatching { LocalDate.parse(data.getStringExtra("changedArrivalDate")) }.getOrDefault(arrivalDate)
        // Only the dates differ from the shown search; the stations, trip type and counts are
        // passed through as they are.
        onSearch(tripType, outboundStation, arrivalStation, newDeparture, newArrival, adultCount, childCount)
    }
    // The passenger screen answers with "adult" and "children"; missing counts keep the shown ones.
    val passengerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // The same gate: a cancelled result or one without an Intent starts no search.
        if (result.resultCode != Activity.RESULT_OK || data == null) return@rememberLauncherForActivityResult
        // getIntExtra falls back per key, so a result carrying only "adult" keeps the shown child
        // count.
        onSearch(
            tripType,
            outboundStation,
            arrivalStation,
            departureDate,
            arrivalDate,
            data.getIntExtra("adult", adultCount),
            data.getIntExtra("children", childCount),
        )
    }

    // The pattern text comes from a string resource, so the date form follows the app's resources.
    // DateTimeFormatter.ofPattern throws IllegalArgumentException on a malformed pattern, and the
    // formatter is built again on each recomposition.
    val dateFormatter = DateTimeFormatter.ofPattern(stringResource(StringResources.datePattern))
    // A round trip shows both dates; any other trip shows the departure date only.
    val dateText = if (tripType == OperationType.RoundTrip) {
        "${departureDate.format(dateFormatter)} - ${arrivalDate.format(dateFormatter)}"
    } else {
        // For example a one-way search shows only the formatted departure date, even though
        // arrivalDate is still passed on to the calendar.
        departureDate.format(dateFormatter)
    }
    // Adults are always listed, even at 0, while children are added only when there is at least
    // one. With 2 adults and 0 children the text is the adult string alone; with 2 and 1 it is the
    // adult string, ", ", then the child string.
    val passengerText = buildString {
        append(context.getString(BookingStringRes.adultCountFormat, adultCount))
        if (childCount > 0) {
            append(", ")
            append(context.getString(BookingStringRes.childCountFormat, childCount))
        }
    }

    Column(modifier = modifier.fillMaxWidth()) {
        // The back button calls onFinish.
        ToolbarView(onBack = onFinish)
        // First row: departure name, arrow, arrival name, each name tappable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the departure name passes the current departure station to its picker
            // together with the shared station launcher.
            Text(
                text = outboundStation.name,
                modifier = Modifier
                    .roundedRippleClickable(radius = 8.dp) { pickDepartureStation(stationLauncher, outboundStation) }
                    .padding(4.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title,
            )
            // The arrow is decorative, so it has no content description.
            Image(
                painter = painterResource(DrawableResources.arrowRight),
                contentDescription = null,
            )
            // The arrival name does the same with the arrival station and its own picker callback.
            Text(
                text = arrivalStation.name,
                modifier = Modifier
                    .roundedRippleClickable(radius = 8.dp) { pickArrivalStation(stationLauncher, arrivalStation) }
                    .padding(4.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title,
            )
        }
        // Second row: the dates and the passengers, in the secondary text colour.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = dateText,
                modifier = Modifier
                    .roundedRippleClickable(radius = 8.dp) {
                        // The trip type and both dates go to the calendar, even for a one-way trip
                        // where only the departure date is shown.
                        showCalendar(dateLauncher, tripType, departureDate, arrivalDate)
                    }
                    .padding(4.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )
            Text(
                text = passengerText,
                modifier = Modifier
                    .roundedRippleClickable(radius = 8.dp) {
                        // The current counts go to the passenger screen, whose answer returns
                        // through passengerLauncher.
                        showPassengerInfo(passengerLauncher, adultCount, childCount)
                    }
                    .padding(4.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )
        }
    }
}

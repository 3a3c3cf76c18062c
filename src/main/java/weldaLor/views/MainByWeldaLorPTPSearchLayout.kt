/*
 * Renders a stateless travel search form in Compose: a trip-type toggle, departure and arrival
 * station fields with a floating swap control, date and passenger fields, a direct-line checkbox,
 * a pass selector and a search button. Every value shown is read from the one
 * PTPSearchRequiredData passed in, and every tap is only forwarded to a caller-supplied lambda.
 * Nothing here changes state, so a selection appears only after the caller updates that data and
 * the form recomposes. Each private helper takes one slice of the data and maps it to colors,
 * icons or fallback hint text.
 */
package weldaLor.views

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.R
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.borderedBackground as roundedBackgroundWithBorder
import app.ui.edgetoedge.rippleClickable as roundedClickable
import app.ui.edgetoedge.shapedClickable
import passengers.getLabelForPassengers
import weldaLor.PtpSearchViewModel
import app.typography.AppTheme
import app.booking.model.TripType

/**
 * The trip-type row sits outside the padded inner column, so its surface background spans the full
 * width, while the station, date and passenger fields get 16dp side padding.
 */
@Composable
fun MainByWeldaLorPTPSearchLayout(
    modifier: Modifier = Modifier,
    searchRequiredData: PtpSearchViewModel.PTPSearchRequiredData,
    onClickRoundTrip: () -> Unit,
    onClickOneWayTrip: () -> Unit,
    onClickDepartureStation: () -> Unit,
    onClickArrivalStation: () -> Unit,
    onClickSwapStation: () -> Unit,
    onClickCalendar: () -> Unit,
    onClickSelectPassenger: () -> Unit,
    onClickDirectLine: () -> Unit,
    onClickSelectPass: () -> Unit,
    onClickSearch: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        SelectTripTypeLayout(
            searchRequiredData = searchRequiredData,
            onClickRoundTrip = onClickRoundTrip,
            onClickOneWayTrip = onClickOneWayTrip
        )
        Spacer(modifier = Modifier.height(10.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            SelectStationsLayout(
                searchRequiredData = searchRequiredData,
                onClickDepartureStation = onClickDepartureStation,
                onClickArrivalStation = onClickArrivalStation,
                onClickSwapStation = onClickSwapStation
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The date label is built by formatDateRange from the current Context on each
            // composition, so its text comes from the app's resources rather than being stored in
            // the data.
            SearchLayoutButton(
                iconId = R.drawable.ic_calendar,
                label = searchRequiredData.formatDateRange(context = LocalContext.current),
                shape = RoundedCornerShape(12.dp),
                onClick = onClickCalendar
            )
            Spacer(modifier = Modifier.height(16.dp))
            SearchLayoutButton(
                iconId = R.drawable.ic_passenger,
                label = getLabelForPassengers(
                    travelers = searchRequiredData.travelers,
                    context = LocalContext.current
                ),
                shape = RoundedCornerShape(12.dp),
                onClick = onClickSelectPassenger
            )
            Spacer(modifier = Modifier.height(16.dp))
            DirectLineButton(
                checked = searchRequiredData.isDirectLine,
                onClick = onClickDirectLine
            )
            Spacer(modifier = Modifier.height(10.dp))
            // This align is the ColumnScope alignment, so only the pass selector is centred while
            // the other children fill the width.
            SelectPassButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                passType = searchRequiredData.passType,
                onClick = onClickSelectPass
            )
            Spacer(modifier = Modifier.height(20.dp))
            // isComplete is the only input that switches the search button between its enabled and
            // disabled colors.
            SearchButton(enabled = searchRequiredData.isComplete, onClick = onClickSearch)
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Each button's selection is found by comparing tripType with one enum constant, so at most one
 * chip is highlighted; if tripType matches neither constant, both appear unselected.
 */
@Composable
private fun SelectTripTypeLayout(
    modifier: Modifier = Modifier,
    searchRequiredData: PtpSearchViewModel.PTPSearchRequiredData,
    onClickRoundTrip: () -> Unit,
    onClickOneWayTrip: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(16.dp)
    ) {
        SelectTripTypeButton(
            selected = searchRequiredData.tripType == TripType.OneWay,
            label = R.string.one_way,
            onClick = onClickOneWayTrip
        )
        Spacer(modifier = Modifier.width(10.dp))
        SelectTripTypeButton(
            selected = searchRequiredData.tripType == TripType.Round,
            label = R.string.round_trip,
            onClick = onClickRoundTrip
        )
    }
}

/**
 * label is a string resource id, not text. Both colors go through animateColorAsState, so flipping
 * selected fades between palettes instead of jumping.
 */
@Composable
private fun SelectTripTypeButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    label: Int,
    onClick: () -> Unit
) {
    val backgroundColor by animateColorAsState(
        targetValue = if (selected) AppTheme.palette.primary.light else AppTheme.colors.onPrimary,
        label = ""
    )
    val textColor by animateColorAsState(
        targetValue = if (selected) AppTheme.palette.secondary.dark else AppTheme.colors.onSurfaceVariant,
        label = ""
    )

    // The border is 0dp when selected and a 1dp outline otherwise, so a selected chip shows only
    // its fill. Padding comes last in the chain, so the 12dp inset lies inside the background and
    // click area and the whole chip responds to taps.
    Text(
        text = stringResource(id = label),
        modifier = modifier
            .roundedBackgroundWithBorder(
                8.dp,
                backgroundColor,
                if (selected) 0.dp else 1.dp,
                AppTheme.colors.outline
            )
            .roundedClickable(8.dp, onClick = onClick)
            .padding(12.dp),
        color = textColor,
        style = AppTheme.typography.subtitle
    )
}

/**
 * A Box stacks the two station fields and the swap card. The card is centred on the whole Box,
 * which puts it over the 4dp gap only while both fields are the same height.
 */
@Composable
private fun SelectStationsLayout(
    modifier: Modifier = Modifier,
    searchRequiredData: PtpSearchViewModel.PTPSearchRequiredData,
    onClickDepartureStation: () -> Unit,
    onClickArrivalStation: () -> Unit,
    onClickSwapStation: () -> Unit,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // A null station becomes an empty string, which SearchLayoutButton treats as nothing
            // chosen and replaces with the hint from labelId.
            val departureStationLabel = searchRequiredData.departureStation?.label.orEmpty()
            val arrivalStationLabel = searchRequiredData.arrivalStation?.label.orEmpty()

            // The departure field rounds only its top corners and the arrival field only its
            // bottom corners, so the pair reads as one box split in two.
            SearchLayoutButton(
                iconId = R.drawable.ic_station,
                label = departureStationLabel,
                labelId = R.string.departure_station,
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                onClick = onClickDepartureStation
            )
            Spacer(modifier = Modifier.height(4.dp))
            SearchLayoutButton(
                iconId = R.drawable.ic_station,
                label = arrivalStationLabel,
                labelId = R.string.arrival_station,
                shape = RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp),
                onClick = onClickArrivalStation
            )
        }

        // Swap button floating over the middle of the two station fields
        Card(
            modifier = Modifier.align(Alignment.Center),
            shape = CircleShape,
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            // The click modifier comes before the primary circle background and padding, so the
            // tap area covers the whole 12dp-padded circle. rotate(90f) is applied last and turns
            // only the drawn icon, not the layout. The onPrimary tint keeps the icon visible
            // against the primary fill.
            Icon(
                painter = painterResource(id = R.drawable.ic_swap),
                contentDescription = null,
                modifier = Modifier
                    .shapedClickable(CircleShape, AppTheme.colors.primary, onClick = onClickSwapStation)
                    .background(AppTheme.colors.primary, CircleShape)
                    .padding(12.dp)
                    .rotate(90f),
                tint = AppTheme.colors.onPrimary
            )
        }
    }
}

/**
 * A non-empty label is shown in the primary color. An empty label falls back to the labelId string
 * in onDisabled. For example, with no departure station chosen, label is "" and the
 * departure_station hint appears greyed. The date and passenger calls pass no labelId, so an empty
 * label there renders blank text.
 */
@Composable
private fun SearchLayoutButton(
    modifier: Modifier = Modifier,
    iconId: Int,
    label: String,
    labelId: Int? = null,
    shape: RoundedCornerShape,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .backgroundWithBorder(shape, AppTheme.colors.surface, borderColor = AppTheme.colors.outline)
            .shapedClickable(shape, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = iconId),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        // ifEmpty is inline, so calling the composable stringResource inside its lambda is allowed
        // during composition. The null-safe let plus orEmpty yields "" when no labelId was given.
        val title = label.ifEmpty { labelId?.let { stringResource(id = it) }.orEmpty() }
        Text(
            text = title,
            style = AppTheme.typography.body,
            color = if (label.isNotEmpty()) AppTheme.colors.primary else AppTheme.colors.onDisabled
        )
    }
}

/**
 * The whole row, checkbox image and caption alike, is one tap target. checked only picks between
 * the on and off drawables.
 */
@Composable
private fun DirectLineButton(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .roundedClickable(0.dp, bounded = false, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = if (checked) R.drawable.ic_checkbox_on else R.drawable.ic_checkbox_off),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(id = R.string.direct_line_only),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.body
        )
    }
}

/**
 * A null passType shows the select_pass hint with the unselected trailing icon. A non-null
 * passType shows its own label with the selected icon.
 */
@Composable
private fun SelectPassButton(
    modifier: Modifier = Modifier,
    passType: CodesWeldaLorDataDTO.PassType?,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .roundedClickable(12.dp, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(id = R.drawable.ic_pass), contentDescription = null)
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = passType?.label ?: stringResource(id = R.string.select_pass),
            color = AppTheme.colors.onBackground,
            style = AppTheme.typography.caption
        )
        Spacer(modifier = Modifier.width(4.dp))
        Image(
            painter = painterResource(
                id = if (passType != null) {
                    R.drawable.ic_pass_selected
                } else {
                    R.drawable.ic_pass_unselected
                }
            ),
            contentDescription = null,
            colorFilter = ColorFilter.tint(AppTheme.colors.onBackground)
        )
    }
}

/**
 * Both colors animate between primary/onPrimary and disabled/onDisabled as enabled changes. The
 * background and the click area use the same 12dp corner radius, so both follow one rounded
 * outline.
 */
@Composable
private fun SearchButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val containerColor by animateColorAsState(
        targetValue = if (enabled) AppTheme.colors.primary else AppTheme.colors.disabled,
        label = ""
    )
    val contentColor by animateColorAsState(
        targetValue = if (enabled) AppTheme.colors.onPrimary else AppTheme.colors.onDisabled,
        label = ""
    )

    Text(
        text = stringResource(id = R.string.search),
        modifier = modifier
            .fillMaxWidth()
            .background(containerColor, RoundedCornerShape(12.dp))
            .roundedClickable(12.dp, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 14.dp),
        color = contentColor,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.button
    )
}

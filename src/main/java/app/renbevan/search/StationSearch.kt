/*
 * Renders a departure/arrival station picker as two stacked fields with a swap icon laid over
 * their right edge. Both fields share one activity-result launcher. Tapping a field passes that
 * launcher and the opposite station's code to a caller callback. The returned result goes through
 * onStationResult, which reads the side, code and name from the intent and reports them through
 * onSelectedStation. Station state lives with the caller: this code only reads departureStation
 * and arrivalStation and raises callbacks to choose, select, swap or reset.
 */
package app.renbevan.search

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import strings.BookingStringRes
import renbevan.model.RenbevanStation
import app.res2.DrawableResources
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.click.clickableWithRadius
import app.ui.edgetoedge.roundedBackground

/**
 * Turns an activity result into a station selection. A cancelled result, a missing intent, or an
 * intent lacking the "code" or "name" extra ends without calling onSelectedStation.
 */
private fun onStationResult(
    onSelectedStation: (Boolean, RenbevanStation) -> Unit,
    result: ActivityResult,
) {
    if (result.resultCode == Activity.RESULT_OK && result.data != null) {
        val intent = result.data ?: return
        // If the "isDeparture" extra is missing, it falls back to true, so such a result is
        // applied to the departure side.
        val isDeparture = intent.getBooleanExtra("isDeparture", true)
        val code = result.data?.getStringExtra("code") ?: return
        val name = result.data?.getStringExtra("name") ?: return
        onSelectedStation(
            isDeparture, RenbevanStation(
                code = code,
                name = name,
            )
        )
    }
}

/**
 * The Boolean given to onResetStation picks the side: true means departure here, and false means
 * arrival in resetArrivalStation.
 */
private fun resetDepartureStation(onResetStation: (Boolean) -> Unit) {
    onResetStation(true)
}

/**
 * Hands over the station's code, or null when no station is set. At the click site the station
 * passed in is the arrival one, not the departure one.
 */
private fun chooseDepartureStation(
    onChooseDepartureStation: (ManagedActivityResultLauncher<Intent, ActivityResult>, String?) -> Unit,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    station: RenbevanStation?,
) {
    onChooseDepartureStation(launcher, station?.code)
}

private fun resetArrivalStation(onResetStation: (Boolean) -> Unit) {
    onResetStation(false)
}

/**
 * The departure station is passed in here, so the arrival picker gets the code of the other end.
 */
private fun chooseArrivalStation(
    onChooseArrivalStation: (ManagedActivityResultLauncher<Intent, ActivityResult>, String?) -> Unit,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    station: RenbevanStation?,
) {
    onChooseArrivalStation(launcher, station?.code)
}

@Composable
fun StationSearchView(
    modifier: Modifier = Modifier,
    departureStation: RenbevanStation?,
    arrivalStation: RenbevanStation?,
    onChooseDepartureStation: (ManagedActivityResultLauncher<Intent, ActivityResult>, code: String?) -> Unit,
    onChooseArrivalStation: (ManagedActivityResultLauncher<Intent, ActivityResult>, code: String?) -> Unit,
    onSelectedStation: (Boolean, RenbevanStation) -> Unit,
    onSwapStation: () -> Unit,
    onResetStation: (Boolean) -> Unit,
) {
    // One launcher serves both fields, so the side a result applies to comes from the returned
    // intent's extra, not from which field was tapped.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result -> onStationResult(onSelectedStation, result) }

    // A Box lets the swap icon overlap the stacked fields, centred vertically at the end edge.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Corner radii of 12/0 on top and 0/12 below, with the 4dp gap, make the two fields look
        // like one rounded card split in two.
        Column {
            // Departure station text field
            StationInputField(
                text = departureStation?.name,
                placeholder = stringResource(BookingStringRes.departure_station_hint),
                cornerTop = 12.dp,
                cornerBottom = 0.dp,
                onReset = { resetDepartureStation(onResetStation) },
                onClick = {
                    // The code of the other station goes along with the launcher
                    chooseDepartureStation(onChooseDepartureStation, launcher, arrivalStation)
                },
            )

            Spacer(modifier = Modifier.height(4.dp))
            // Arrival station text field
            StationInputField(
                text = arrivalStation?.name,
                placeholder = stringResource(BookingStringRes.arrival_station_hint),
                cornerTop = 0.dp,
                cornerBottom = 12.dp,
                onReset = { resetArrivalStation(onResetStation) },
                onClick = {
                    chooseArrivalStation(onChooseArrivalStation, launcher, departureStation)
                },
            )
        }

        // Swap stations icon, clickable only once a station is chosen
        Icon(
            painter = painterResource(DrawableResources.ic_swap),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .roundedBackground(20.dp, AppTheme.colors.onSurface)
                .then(
                    if (departureStation?.name != null || arrivalStation?.name != null) {
                        // The swap becomes clickable when at least one side has a name, so
                        // swapping while the other side is empty is allowed.
                        Modifier.clickableWithRadius(20.dp, onClick = onSwapStation)
                    } else {
                        Modifier
                    }
                )
                .padding(12.dp)
                .rotate(90f),
            tint = AppTheme.colors.primary,
        )
    }
}

/**
 * Draws one full-width tappable row with a station icon and either the station name or the
 * placeholder. The whole row, padding included, triggers onClick.
 */
@Composable
fun StationInputField(
    modifier: Modifier = Modifier,
    text: String?,
    placeholder: String,
    cornerTop: Dp,
    cornerBottom: Dp,
    onReset: () -> Unit,
    onClick: () -> Unit,
) {
    // Both top corners share cornerTop and both bottom corners share cornerBottom, so only the top
    // and bottom edges can differ.
    val shape = RoundedCornerShape(
        topStart = cornerTop,
        topEnd = cornerTop,
        bottomStart = cornerBottom,
        bottomEnd = cornerBottom,
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .backgroundWithBorder(
                shape = shape,
                backgroundColor = AppTheme.colors.surface,
                borderColor = AppTheme.colors.outline,
            )
            .clickableWithRadius(12.dp, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(DrawableResources.ic_station),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Placeholder or text
        Text(
            text = text ?: placeholder,
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.bodyMedium,
            color = if (text != null) AppTheme.colors.onSurface else AppTheme.colors.onSurfaceVariant,
        )
    }
}

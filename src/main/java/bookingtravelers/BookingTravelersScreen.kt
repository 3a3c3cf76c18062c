/*
 * Shows the travelers of one booking. BookingTravelersViewModel's loading and travelers flows are
 * collected into Compose state. A LaunchedEffect listens to its error events, toasts the message
 * and leaves the screen. Each traveler becomes a BookingTravelerCard, whose detail rows go through
 * TravelerInfoRow so that empty values take no space. The view model is built by its assisted
 * factory from bookingNumber and bookingId, and that factory only runs when the view model is
 * first created.
 */
package bookingtravelers

import Si.DisplayFormats
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import kr.co.belrato.core.model.dto.ota.weldaLor.WeldaLorTravelerDTO
import resources.R
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * The travelers of a point-to-point booking: one card per traveler with the leader marked, the
 * traveler type and age, birth date, contact and passport. A failed load shows its message and
 * closes the screen.
 */
@Composable
fun BookingTravelersScreen(
    modifier: Modifier = Modifier,
    bookingNumber: String,
    bookingId: Long,
    viewModel: BookingTravelersViewModel = hiltViewModel<BookingTravelersViewModel, BookingTravelersViewModel.Factory>(
        creationCallback = { factory -> factory.create(bookingNumber, bookingId) }
    ),
    onBackReference: () -> Unit,
    toastReference: (String) -> Unit,
) {
    // The view model starts this at true, so the spinner shows before the first result arrives.
    val loading by viewModel.loading.collectAsState()
    // This starts empty and only changes once a Success result has been handled.
    val travelers by viewModel.travelers.collectAsState()

    // Keyed on the view model, so the collector restarts only when a different instance is passed
    // in. It stays active for as long as this screen is composed.
    LaunchedEffect(viewModel) {
        // errorEvents has no replay, so an error emitted while this collector isn't running is
        // lost.
        viewModel.errorEvents.collect { message ->
            if (message.isNotBlank()) {
                // A blank message shows no toast, but the screen still closes.
                toastReference(message)
            }
            // Every error event closes the screen, whether or not a toast was shown.
            onBackReference()
        }
    }

    // The spinner goes in the scaffold's own loading slot, not into the scrolling column.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.booking_travelers_title),
                onBack = onBackReference
            )
        },
        loading = {
            if (loading) {
                SpinnerLoading()
            }
        }
    ) {
        // The padding comes after verticalScroll, so it is inside the scrolled content and moves
        // with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // This shows only after loading has finished with no travelers. While loading, the
            // column stays blank apart from the spinner.
            if (!loading && travelers.isEmpty()) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.booking_travelers_empty),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body
                )
            }
            // One card per traveler, in the order the view model's list holds them.
            travelers.forEach { traveler ->
                BookingTravelerCard(traveler = traveler)
            }
        }
    }
}

/**
 * A rounded card on the surface colour. It has a name row, a type-and-age line and up to four
 * detail rows.
 */
@Composable
private fun BookingTravelerCard(
    modifier: Modifier = Modifier,
    traveler: WeldaLorTravelerDTO,
) {
    // Read here during composition because formatTravelerType needs a Context.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only the leader gets the badge. The 6dp spacer separates the badge from the name and
            // is left out together with it.
            if (traveler.leader) {
                Text(
                    modifier = Modifier
                        .background(AppTheme.colors.primary, RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 4.dp),
                    text = stringResource(R.string.booking_travelers_leader),
                    color = AppTheme.colors.onPrimary,
                    style = AppTheme.typography.caption
                )
                Spacer(modifier = Modifier.width(6.dp))
            }
            Text(
                text = traveler.getFullName(),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyStrong
            )
        }
        // The traveler type label and the age, joined by a middle dot. For example, an age of 30
        // gives "<type label> · 30".
        Text(
            text = "${DisplayFormats.formatTravelerType(context, traveler.type)} · ${traveler.age}",
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
        // Each of these rows hides itself when its value is an empty string.
        TravelerInfoRow(label = stringResource(R.string.booking_travelers_birth), value = traveler.birth)
        TravelerInfoRow(label = stringResource(R.string.booking_travelers_email), value = traveler.email)
        TravelerInfoRow(label = stringResource(R.string.booking_travelers_phone), value = traveler.phone)
        // The passport number is read from the traveler's nested passport object.
        TravelerInfoRow(
            label = stringResource(R.string.booking_travelers_passport),
            value = traveler.passport.passportNumber
        )
    }
}

/** A label and its value; nothing is shown for an empty value. */
@Composable
private fun TravelerInfoRow(label: String, value: String) {
    // Returning early emits no child, so the card's spacedBy adds no 6dp gap for a missing value.
    if (value.isEmpty()) return
    // The label and value sit 8dp apart. Neither is weighted, so each takes its natural width.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = label, color = AppTheme.colors.textTertiary, style = AppTheme.typography.caption)
        Text(text = value, color = AppTheme.colors.textPrimary, style = AppTheme.typography.caption)
    }
}

/*
 * Shows one accommodation for a stay the user can change, and reloads whenever that stay changes.
 * The stay's dates, adults and children live in saveable state seeded from the arguments. The date
 * and guest pickers are opened through caller callbacks with launchers whose results write back
 * into that state. Each change re-keys an effect that calls the view model's load with the new
 * stay. The view model's detail, room rates and loading flag are collected and drawn in one lazy
 * list, and tapping a room rate passes the stay currently shown on to the room detail callback.
 */
package app.accommodation.detail

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.util.formatDecimal
import app.booking.util.withYenSign
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import com.google.android.gms.maps.model.LatLng
import feature.accommodation.list.handleDateResult
import feature.accommodation.list.handleGuestResult
import image.NetworkImage
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.R
import review.data.PhotoReviewViewData
import toolbar.ToolbarView
import ui.loading.LoadingIndicator

/**
 * An accommodation for one stay: its pictures, where it is and how to reach it, its coupon, the
 * stay and guests (each changed through the caller's screen, whose result comes back here) and the
 * rates of its rooms, each opening that room's detail for the stay shown.
 */
@Composable
fun AccommodationDetailScreen(
    accommodationId: Long,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    adultCount: Int,
    children: List<Int>,
    viewModel: AccommodationDetailScreenViewModel = hiltViewModel(),
    _onBackClick: () -> Unit,
    _gotoAuth: (Int) -> Unit,
    _showToastText: (String) -> Unit,
    _shareAccommodation: (String) -> Unit,
    _shareSupplydataAccommodation: (String) -> Unit,
    _routeUrl: (String) -> Unit,
    _openImageGallery: (List<String>) -> Unit,
    _openCouponDownload: (String) -> Unit,
    _openCalendar: (ActivityResultLauncher<Intent>, LocalDate, LocalDate) -> Unit,
    _openRoomSelectGuest: (ActivityResultLauncher<Intent>, Int, List<Int>) -> Unit,
    _openRoomDetail: (Long, Int, String, LocalDate, LocalDate, Int, List<Int>) -> Unit,
    _showShareBottomSheet: (String) -> Unit,
    gotoMapActivity: (String, LatLng) -> Unit,
    gotoReviewsActivity: (ActivityResultLauncher<Intent>) -> Unit,
    openPhotoReviewsActivity: () -> Unit,
    openPhotoReviewDetailActivity: (PhotoReviewViewData) -> Unit,
    openImagesActivity: (List<String>, Int) -> Unit,
    gotoAccommodationDetail: (Long, LocalDate, LocalDate, Int, List<Int>) -> Unit,
    activityDetailActivity: (Long) -> Unit,
    verifyPhoneNumberActivity: (ActivityResultLauncher<Intent>) -> Unit,
    openTalk: () -> Unit,
    goToRenleVel: (String) -> Unit,
) {
    // Kept across recreation, so a changed stay survives a rotation.
    val currentCheckIn = rememberSaveable { mutableStateOf(checkInDate) }
    // Each value is seeded from its argument only on first composition, so new arguments passed
    // later do not replace a stay the user has already changed.
    val currentCheckOut = rememberSaveable { mutableStateOf(checkOutDate) }
    val currentAdults = rememberSaveable { mutableStateOf(adultCount) }
    // The children are copied into an ArrayList, a type the saveable state can store in a Bundle.
    // The copy also keeps later changes to the caller's list from reaching this state.
    val currentChildren = rememberSaveable { mutableStateOf(ArrayList(children)) }

    // The result and both date states are handed to handleDateResult. Any write it makes to them
    // recomposes the screen and re-keys the load effect below.
    val dateLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleDateResult(result, currentCheckIn, currentCheckOut)
    }
    // Works the same way as the date launcher, but for the adult count and the children list.
    val guestLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleGuestResult(result, currentAdults, currentChildren)
    }

    // Runs once on first composition and again whenever any key changes, cancelling the block
    // still running for the old keys. Keys compare by equality, so a picker result that gives back
    // the same dates and the same children list does not start another load.
    LaunchedEffect(accommodationId, currentCheckIn.value, currentCheckOut.value, currentAdults.value, currentChildren.value) {
        viewModel.load(
            AccommodationDetailScreenViewModel.Stay(
                accommodationId = accommodationId,
                checkInDate = currentCheckIn.value,
                checkOutDate = currentCheckOut.value,
                adultCount = currentAdults.value,
                children = currentChildren.value,
            )
        )
    }

    // With no initial value, collectAsState needs StateFlows. Each emission recomposes the parts
    // that read these values.
    val detail by viewModel.detail.collectAsState()
    val roomRates by viewModel.roomRates.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // The list is empty both while detail is still null and when the accommodation has no
    // pictures. Either way the header image gets a null url and its tap is disabled.
    val images = detail?.imgs?.map { it.imageUrl }.orEmpty()

    LayoutScaffold(
        topBar = {
            ToolbarView(
                title = detail?.name.orEmpty(),
                onBackClick = _onBackClick,
            )
        },
        loading = { LoadingIndicator(isLoading = isLoading) },
    ) {
        // Items are, in order: the header picture, the accommodation facts, the stay bar, one row
        // per room rate, and the talk link.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                // The first picture stands for all of them; tapping it opens the pictures from
                // the first one.
                NetworkImage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(240.dp)
                        .clickable(enabled = images.isNotEmpty()) { openImagesActivity(images, 0) },
                    url = images.firstOrNull(),
                )
            }
            // Until detail arrives this block is absent, while the picture, stay bar, rates and
            // talk link are still shown.
            detail?.let { accommodation ->
                item {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Text(
                            text = accommodation.name,
                            style = AppTheme.typography.title,
                            color = AppTheme.colors.textPrimary,
                        )
                        // A blank address hides the row entirely, so there is then no way to open
                        // the map from here.
                        if (accommodation.details.address.isNotBlank()) {
                            Text(
                                text = accommodation.details.address,
                                modifier = Modifier.clickable {
                                    // The map receives the accommodation's name with its
                                    // coordinates, not the address text.
                                    gotoMapActivity(
                                        accommodation.name,
                                        LatLng(accommodation.latitude, accommodation.longitude),
                                    )
                                },
                                style = AppTheme.typography.body,
                                color = AppTheme.colors.textSecondary,
                            )
                        }
                        // Tapping the phone number passes it to the share bottom sheet callback
                        // rather than dialling.
                        if (accommodation.phone.isNotBlank()) {
                            Text(
                                text = accommodation.phone,
                                modifier = Modifier.clickable { _showShareBottomSheet(accommodation.phone) },
                                style = AppTheme.typography.body,
                                color = AppTheme.colors.textSecondary,
                            )
                        }
                        // The coupon row needs both a coupon and a non-empty code. A coupon with
                        // an empty code is hidden even if it has a title.
                        accommodation.coupon?.takeIf { it.code.isNotEmpty() }?.let { coupon ->
                            Text(
                                text = coupon.title,
                                modifier = Modifier.clickable { _openCouponDownload(coupon.code) },
                                style = AppTheme.typography.body,
                                color = AppTheme.colors.primary,
                            )
                        }
                    }
                }
            }
            // The stay bar sits between two dividers in a single list item, so the three scroll
            // together.
            item {
                HorizontalDivider(color = AppTheme.colors.divider)
                // The guest count adds the adults to the number of children. For example, 2 adults
                // with children [5, 8] shows 4. The click lambdas read the state when tapped, so
                // the pickers open on the stay currently shown.
                StayBar(
                    checkIn = currentCheckIn.value,
                    checkOut = currentCheckOut.value,
                    guestCount = currentAdults.value + currentChildren.value.size,
                    onClickDates = { _openCalendar(dateLauncher, currentCheckIn.value, currentCheckOut.value) },
                    onClickGuests = { _openRoomSelectGuest(guestLauncher, currentAdults.value, currentChildren.value) },
                )
                HorizontalDivider(color = AppTheme.colors.divider)
            }
            // One row is drawn per rate. No key is given, so rows are identified by position in
            // the list.
            items(roomRates) { rate ->
                RoomRateRow(
                    rate = rate,
                    onClick = {
                        _openRoomDetail(
                            rate.roomId,
                            rate.price.agentId,
                            rate.price.agentPriceId,
                            currentCheckIn.value,
                            currentCheckOut.value,
                            currentAdults.value,
                            currentChildren.value,
                        )
                    },
                )
            }
            // Clickable comes before padding, so the whole padded, full-width area responds to a
            // tap.
            item {
                Text(
                    text = stringResource(R.string.accommodation_detail_talk),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = openTalk)
                        .padding(16.dp),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.primary,
                )
            }
        }
    }
}

/** The stay's dates and the guest count, each opening its own picker when tapped. */
@Composable
private fun StayBar(
    checkIn: LocalDate,
    checkOut: LocalDate,
    guestCount: Int,
    onClickDates: () -> Unit,
    onClickGuests: () -> Unit,
) {
    // Two-digit month and day with no year; for example, the fifth of March is written "03.05".
    val dateFormat = DateTimeFormatter.ofPattern("MM.dd")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Both dates share one tappable text, for example "03.05 - 03.07", which opens the date
        // picker.
        Text(
            text = "${checkIn.format(dateFormat)} - ${checkOut.format(dateFormat)}",
            modifier = Modifier.clickable(onClick = onClickDates),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
        // The label from resources is followed by a space and the total guest count.
        Text(
            text = "${stringResource(R.string.accommodations_guests)} $guestCount",
            modifier = Modifier.clickable(onClick = onClickGuests),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
    }
}

/** A room's picture and name with the rate's sale price. */
@Composable
private fun RoomRateRow(
    rate: AccommodationDetailScreenViewModel.RoomRate,
    onClick: () -> Unit,
) {
    // Because clickable comes before padding, the whole row, including its padding, opens the room
    // detail.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The picture is an 80 dp square, whatever the size of the image at rate.imageUrl.
        NetworkImage(
            modifier = Modifier.size(80.dp),
            url = rate.imageUrl,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The weight takes the width left after the 80 dp picture and the 12 dp spacer, so a long
        // room name wraps instead of pushing out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = rate.roomName,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textPrimary,
            )
            // The sale price is passed through formatDecimal and then withYenSign before it is
            // shown.
            Text(
                text = formatDecimal(rate.price.realSalePrice).withYenSign(),
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary,
            )
        }
    }
}

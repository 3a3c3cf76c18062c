/*
 * Shows one priced room and lets the guest book it. All data comes from
 * AccommodationRoomViewModel, built per room through its factory from the launch arguments. The
 * screen collects the view model's state flows for drawing and its event flows for toasts and
 * navigation. Date and guest changes go out as Activity launches and come back through
 * onCalendarResult and onGuestResult into changeDates and changeGuests. The book button calls
 * submitBooking; a booking number then goes to openRenleVel, a failed member lookup opens sign-in,
 * and a phone-check event opens verification.
 */
package app.roomdetail

import accommodation.detail4.AccommodationRoomDetailViewData
import accommodation.room.AccommodationRoomViewModel
import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.FenvoRioRequest
import app.typography.AppTheme
import app.ui.collapse.WaugLayoutScaffold
import app.ui.components.bottomButtonLayout
import app.ui.edgetoedge.roundedRippleClickable
import image.NetworkImage
import java.time.LocalDate
import kotlinx.coroutines.launch
import kr.co.belrato.waug.R
import toolbar.ToolbarView
import ui.loading.LoadingIndicator

/** Request code the sign-in screen is opened with when the member lookup for a booking fails. */
private const val REQUEST_CODE_SIGN_IN = 1

/**
 * One room of one accommodation at one agent rate, for the given stay. The stay's dates and
 * guests can be changed here (calendar and guest screens report back through this screen's
 * launchers); booking checks the member first, asks for a verified phone when needed and opens
 * the booking's payment with the booking number it gets.
 */
@Composable
fun AccommodationRoomDetailScreen(
    modifier: Modifier = Modifier,
    accommodationId: Long,
    roomId: Long,
    agencyId: Int,
    agentPriceId: String,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    adultCount: Int,
    children: List<Int>,
    viewModel: AccommodationRoomViewModel = hiltViewModel<AccommodationRoomViewModel, AccommodationRoomViewModel.RoomViewModelFactory>(
        creationCallback = { factory ->
            factory.create(accommodationId, roomId, agencyId, agentPriceId, checkInDate, checkOutDate, adultCount, children)
        }
    ),
    onBack: () -> Unit,
    openAuthMain: (requestCode: Int) -> Unit,
    showToast: (message: String) -> Unit,
    openImages: (images: List<String>) -> Unit,
    openCalendar: (launcher: ActivityResultLauncher<Intent>, checkInDate: LocalDate, checkOutDate: LocalDate) -> Unit,
    openSelectGuest: (launcher: ActivityResultLauncher<Intent>, adultCount: Int, children: List<Int>) -> Unit,
    openVerifyPhone: (launcher: ActivityResultLauncher<Intent>) -> Unit,
    openSupport: () -> Unit,
    openRenleVel: (bookingNumber: String) -> Unit,
) {
    // Converts the measured bottom bar height from pixels to dp for the content padding.
    val density = LocalDensity.current
    // The messages are resolved here, during composition, because the collectors below run in a
    // coroutine where stringResource cannot be called.
    val priceNotSelectedMessage = stringResource(R.string.room_detail_price_not_selected)
    val bookingFailedMessage = stringResource(R.string.room_detail_booking_failed)

    // uiState is null until the room detail arrives; the images, price, sections and book button
    // all check for that.
    val uiState by viewModel.uiState.collectAsState()
    val accommodationName by viewModel.accommodationName.collectAsState()
    // isLoading and bookingLoading together drive the single loading indicator. bookingLoading
    // also disables the book button.
    val isLoading by viewModel.isLoading.collectAsState()
    val bookingLoading by viewModel.bookingLoading.collectAsState()
    // The input flows replay their latest value; until they have one the launch values are shown.
    val currentCheckIn by viewModel.checkInDateFlow.collectAsState(initial = checkInDate)
    val currentCheckOut by viewModel.checkOutDateFlow.collectAsState(initial = checkOutDate)
    val currentAdultCount by viewModel.adultCountFlow.collectAsState(initial = adultCount)
    // Only the number of children is shown, but the whole list goes to the guest picker.
    val currentChildren by viewModel.childrenFlow.collectAsState(initial = children)

    // Height (px) of the booking button area, kept clear at the end of the scrolling content.
    var bottomBarHeight by retain { mutableIntStateOf(0) }

    // The launcher is registered during composition, so the calendar's result comes back to this
    // callback. Only a complete RESULT_OK result reaches changeDates.
    val calendarLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onCalendarResult(result) { newCheckIn, newCheckOut -> viewModel.changeDates(newCheckIn, newCheckOut) }
    }
    // Same pattern for guests: changeGuests is called only when the picker returns RESULT_OK with
    // data.
    val guestLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onGuestResult(result) { newAdultCount, newChildren -> viewModel.changeGuests(newAdultCount, newChildren) }
    }
    // A verified phone lets the guest book again with the same room; nothing else is needed here.
    val verifyPhoneLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    // Keyed on Unit, so the collectors start once when the screen enters composition and are
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        // Each stream is collected in its own coroutine, since collect does not return.
        launch { viewModel.errorMessage.collect { showToast(it) } }
        // The event's value is ignored; only its arrival matters.
        launch { viewModel.priceNotSelected.collect { showToast(priceNotSelectedMessage) } }
        // Passes the empty-callback verifyPhoneLauncher, so the verification screen's result is
        // not read here.
        launch { viewModel.phoneVerificationNeeded.collect { openVerifyPhone(verifyPhoneLauncher) } }
        // The member could not be looked up (e.g. not signed in): tell why and ask to sign in.
        launch {
            // An empty message skips the toast but still opens sign-in.
            viewModel.memberVerifiedEvent.collect { message ->
                if (message.isNotEmpty()) showToast(message)
                openAuthMain(REQUEST_CODE_SIGN_IN)
            }
        }
        // On success, the booking number is forwarded to openRenleVel.
        launch { viewModel.roomSelectedEvent.collect { bookingNumber -> openRenleVel(bookingNumber) } }
        launch { viewModel.bookingFailed.collect { showToast(bookingFailedMessage) } }
    }

    // WaugLayoutScaffold places the toolbar, the bottom button, the loading overlay and the
    // scrolling content. The toolbar title is the accommodation name that the view model loads.
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = accommodationName,
                onBack = onBack
            )
        },
        bottomBar = {
            val bookingParameter: FenvoRioRequest? = uiState?.bookingParameter
            bottomButtonLayout(
                modifier = Modifier.align(Alignment.BottomCenter),
                text = stringResource(R.string.room_detail_book),
                // No room data, or a booking already on its way, leaves nothing to book.
                enabled = bookingParameter != null && !bookingLoading,
                onClick = { height -> bottomBarHeight = height },
                onSubmit = {
                    if (bookingParameter != null) viewModel.submitBooking(bookingParameter)
                }
            )
        },
        loading = {
            LoadingIndicator(
                modifier = Modifier.align(Alignment.Center),
                isLoading = isLoading || bookingLoading
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = with(density) { bottomBarHeight.toDp() }),
                verticalArrangement = Arrangement.Top
            ) {
                // Copied into a local so the null checks below can smart cast; a delegated
                // property like uiState cannot be smart cast.
                val detail = uiState
                if (detail != null) {
                    // The same list is shown and passed to openImages, so the viewer gets every
                    // picture whichever one was tapped.
                    RoomImages(images = detail.header.images, onClick = { openImages(detail.header.images) })
                    RoomPrice(detail.header)
                }
                // Drawn even while detail is null, using the current dates and guests, so the stay
                // can be seen and changed before the room data arrives.
                StaySelection(
                    checkInDate = currentCheckIn,
                    checkOutDate = currentCheckOut,
                    adultCount = currentAdultCount,
                    childrenCount = currentChildren.size,
                    onClickDates = { openCalendar(calendarLauncher, currentCheckIn, currentCheckOut) },
                    onClickGuests = { openSelectGuest(guestLauncher, currentAdultCount, currentChildren) }
                )
                if (detail != null) {
                    // Each section appears only when its part of the detail is present. The
                    // description's single content string becomes a one-line list.
                    detail.description?.let { RoomSection(stringResource(R.string.room_detail_description_title), listOf(it.content)) }
                    detail.defaultInfo?.let { RoomSection(stringResource(R.string.room_detail_default_info_title), it.contents) }
                    detail.roomInfo?.let { RoomSection(stringResource(R.string.room_detail_room_info_title), it.contents) }
                    detail.facilities?.let { RoomSection(stringResource(R.string.room_detail_facilities_title), it.contents) }
                    // Cancel fees are added after the policy text as one line each: the limit
                    // date, two spaces, then the fee. For example, a fee X with limit date D gives
                    // "D  X".
                    detail.refundPolicy?.let { policy ->
                        RoomSection(
                            title = stringResource(R.string.room_detail_refund_policy_title),
                            lines = policy.contents + policy.cancelFees.map { "${it.limitDate}  ${it.fee}" }
                        )
                    }
                }
                // The first padding sits outside the ripple and the 8dp padding inside it, so the
                // tap area is a little larger than the text itself.
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                        .roundedRippleClickable(cornerRadius = 8.dp, onClick = openSupport)
                        .padding(8.dp),
                    text = stringResource(R.string.room_detail_contact),
                    color = AppTheme.colors.link,
                    style = AppTheme.typography.body
                )
            }
        }
    )
}

/** The room's pictures side by side; a tap on any opens them all in the image viewer. */
@Composable
private fun RoomImages(images: List<String>, onClick: () -> Unit) {
    // With no pictures, no row is drawn at all, not even an empty padded strip.
    if (images.isEmpty()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each picture is 280dp wide at a 1.5 ratio, so about 187dp tall; the row scrolls sideways
        // when the pictures overflow.
        images.forEach { image ->
            NetworkImage(
                modifier = Modifier
                    .width(280.dp)
                    .aspectRatio(1.5f)
                    .clip(RoundedCornerShape(8.dp))
                    .roundedRippleClickable(cornerRadius = 8.dp, onClick = onClick),
                url = image
            )
        }
    }
}

/**
 * The room name, capacity, refund flag, optional promotion and prices, all read from
 * header.description.
 */
@Composable
private fun RoomPrice(header: AccommodationRoomDetailViewData.Header) {
    val price = header.description
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(text = price.name, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = price.capacityInfo, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
        // A non-refundable room gets the error color; a refundable one gets the secondary text
        // color.
        Text(
            text = stringResource(if (price.refundable) R.string.room_detail_refundable else R.string.room_detail_non_refundable),
            color = if (price.refundable) AppTheme.colors.textSecondary else AppTheme.colors.error,
            style = AppTheme.typography.caption
        )
        price.promotionText?.let {
            Text(text = it, color = AppTheme.colors.primary, style = AppTheme.typography.caption)
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The original price is shown struck through only when there is a discount.
            price.originalPrice?.let {
                Text(
                    text = it,
                    color = AppTheme.colors.textTertiary,
                    style = AppTheme.typography.body.copy(textDecoration = TextDecoration.LineThrough)
                )
                // The 6dp gap is added only with the struck-through price, so a plain sale price
                // starts at the row's edge.
                Spacer(modifier = Modifier.width(6.dp))
            }
            // The sale price is always shown, with or without a discount.
            Text(text = price.salePrice, color = AppTheme.colors.textPrimary, style = AppTheme.typography.subtitle)
        }
    }
}

/** The stay being priced: its dates and guests, each opening its own picker. */
@Composable
private fun StaySelection(
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    adultCount: Int,
    childrenCount: Int,
    onClickDates: () -> Unit,
    onClickGuests: () -> Unit,
) {
    // The dividers above and below set the stay block apart from the sections around it.
    HorizontalDivider(color = AppTheme.colors.divider)
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        // Dates are formatted with LocalDate.toString(), which gives ISO yyyy-MM-dd, and then
        // placed into room_detail_dates_format.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .roundedRippleClickable(cornerRadius = 8.dp, onClick = onClickDates)
                .padding(vertical = 12.dp),
            text = stringResource(R.string.room_detail_dates_format, checkInDate.toString(), checkOutDate.toString()),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        // Shows the adult count and the number of children, not the children list itself.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .roundedRippleClickable(cornerRadius = 8.dp, onClick = onClickGuests)
                .padding(vertical = 12.dp),
            text = stringResource(R.string.room_detail_guests_format, adultCount, childrenCount),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
    }
    HorizontalDivider(color = AppTheme.colors.divider)
}

/** A titled block of text lines; an empty block is not drawn. */
@Composable
private fun RoomSection(title: String, lines: List<String>) {
    // Every detail section uses this, so a section with no lines, such as an empty facilities
    // list, leaves no orphaned title.
    if (lines.isEmpty()) return
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp)) {
        Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.subtitle)
        Spacer(modifier = Modifier.height(8.dp))
        lines.forEach { line ->
            Text(text = line, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
        }
    }
}

/** Both dates must come back; otherwise the stay is left as it was. */
private fun onCalendarResult(result: ActivityResult, onChanged: (LocalDate, LocalDate) -> Unit) {
    // A cancelled result, or one with no data, is ignored and the current stay is kept.
    val data = result.data
    if (result.resultCode != Activity.RESULT_OK || data == null) return
    // On API 33 and later, the typed getSerializableExtra checks the class itself. Older versions
    // use the deprecated call with a safe cast. Either way, a value of another type becomes null.
    val newCheckIn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        data.getSerializableExtra("checkInDate", LocalDate::class.java)
    } else {
        @Suppress("DEPRECATION")
        data.getSerializableExtra("checkInDate") as? LocalDate
    }
    val newCheckOut = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        data.getSerializableExtra("checkOutDate", LocalDate::class.java)
    } else {
        @Suppress("DEPRECATION")
        data.getSerializableExtra("checkOutDate") as? LocalDate
    }
    // If either date is missing or of the wrong type, neither is applied, so check-in and
    // check-out always come from the same pick.
    if (newCheckIn != null && newCheckOut != null) onChanged(newCheckIn, newCheckOut)
}

/** A missing adult count falls back to 2 and missing children to none, as the guest screen does. */
private fun onGuestResult(result: ActivityResult, onChanged: (Int, List<Int>) -> Unit) {
    val data = result.data
    if (result.resultCode != Activity.RESULT_OK || data == null) return
    // Children are read as an Integer ArrayList under "children". A result carrying only
    // adultCount 3 gives onChanged(3, []).
    onChanged(data.getIntExtra("adultCount", 2), data.getIntegerArrayListExtra("children") ?: arrayListOf())
}

/*
 * Searches accommodations for one stay and lists them as cards. The area ids, dates and guests
 * live in saveable state seeded from the arguments. The three pickers are opened by the caller
 * with launchers created here, and their result handlers write back into that state. Any change to
 * that state or to sortType restarts a LaunchedEffect that hands a fresh SearchParams to the view
 * model. The view model's accommodations and isLoading flows then drive the list and the loading
 * indicator.
 */
package feature.accommodation.list

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.typography.AppTheme
import app.ui.accommodation2.AccommodationAgendaCard
import app.ui.collapse.LayoutScaffold
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.waus.WausFilterModel
import toolbar.ToolbarView
import ui.loading.LoadingIndicator

/**
 * The accommodations of the given areas for one stay. The destination, the dates and the guests
 * can be changed from the bar under the toolbar (each through the caller's screen, whose result
 * comes back to this one); every change searches again. A picked accommodation opens with the
 * stay and guests shown here.
 */
@Composable
fun AccommodationsScreen(
    modifier: Modifier = Modifier,
    serviceCode: String,
    areaIds: List<*>,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    adultCount: Int,
    childrenList: List<Int>,
    sortType: WausFilterModel.OrderType,
    viewModel: AccommodationsViewModel = hiltViewModel(),
    onBack: () -> Unit,
    onUrlClick: (String) -> Unit,
    onOpenSearch: (ActivityResultLauncher<Intent>) -> Unit,
    onOpenCalendar: (ActivityResultLauncher<Intent>, LocalDate, LocalDate) -> Unit,
    onOpenGuestInfo: (ActivityResultLauncher<Intent>, Int, List<*>) -> Unit,
    onOpenDetail: (Long, LocalDate, LocalDate, Int, List<*>) -> Unit,
) {
    // Kept across recreation, so a changed search survives a rotation.
    val currentAreaIds = rememberSaveable { mutableStateOf(ArrayList(areaIds.filterIsInstance<Number>().map { it.toLong() })) }
    // Stays empty until an area pick names the destination. While it is empty, the toolbar and the
    // search bar show the default accommodations title.
    val destinationName = rememberSaveable { mutableStateOf("") }
    // rememberSaveable has no keys here, so the arguments only seed these values; later argument
    // changes are ignored once the state exists.
    val currentCheckIn = rememberSaveable { mutableStateOf(checkInDate) }
    val currentCheckOut = rememberSaveable { mutableStateOf(checkOutDate) }
    val currentAdults = rememberSaveable { mutableStateOf(adultCount) }
    // Copied into an ArrayList, the same type handleGuestResult writes back.
    val currentChildren = rememberSaveable { mutableStateOf(ArrayList(childrenList)) }

    // The stay and guests are read when the result arrives, so a picked accommodation opens with
    // whatever is on screen at that moment.
    val destinationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleDestinationResult(result, currentAreaIds, destinationName) { accommodation ->
            onOpenDetail(
                accommodation.accommodationId,
                currentCheckIn.value,
                currentCheckOut.value,
                currentAdults.value,
                currentChildren.value,
            )
        }
    }
    // handleDateResult keeps both dates unless the calendar returns both.
    val dateLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleDateResult(result, currentCheckIn, currentCheckOut)
    }
    // Adults and children are replaced together, with defaults for values the picker leaves out.
    val guestLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleGuestResult(result, currentAdults, currentChildren)
    }

    // Runs once with the starting values, then again whenever a key changes, cancelling the
    // previous run. Keys are compared with equals, so picking the same guests again (say 2 adults
    // and [5]) puts in a new but equal list and starts no new search.
    LaunchedEffect(currentAreaIds.value, currentCheckIn.value, currentCheckOut.value, currentAdults.value, currentChildren.value, sortType) {
        // Only sets the view model's params; its flatMapLatest drops the request still running and
        // starts from an empty list.
        viewModel.search(
            AccommodationsViewModel.SearchParams(
                areaIds = currentAreaIds.value,
                checkInDate = currentCheckIn.value,
                checkOutDate = currentCheckOut.value,
                adultCount = currentAdults.value,
                children = currentChildren.value,
                sortType = sortType,
            )
        )
    }

    // Both flows start empty or false, so the first frame shows an empty list with no indicator
    // until the search reports Loading.
    val accommodations by viewModel.accommodations.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    // The bar's guest count is adults plus the number of children, so 2 adults with children [4,
    // 7] shows 4. Each picker gets its own launcher, so each result comes back to its own handler.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = destinationName.value.ifEmpty { stringResource(R.string.accommodations_title) },
                onBackClick = onBack,
            )
            SearchInfoBar(
                destination = destinationName.value.ifEmpty { stringResource(R.string.accommodations_title) },
                checkIn = currentCheckIn.value,
                checkOut = currentCheckOut.value,
                guestCount = currentAdults.value + currentChildren.value.size,
                onClickDestination = { onOpenSearch(destinationLauncher) },
                onClickDates = { onOpenCalendar(dateLauncher, currentCheckIn.value, currentCheckOut.value) },
                onClickGuests = { onOpenGuestInfo(guestLauncher, currentAdults.value, currentChildren.value) },
            )
            HorizontalDivider(color = AppTheme.colors.divider)
        },
        loading = { LoadingIndicator(isLoading = isLoading) },
    ) {
        // Fills the scaffold's content area; an empty result simply shows no cards.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // No item key is given, so rows are tracked by position. The card's id is widened to
            // Long and opens the detail with the stay and guests on screen.
            items(accommodations) { item ->
                AccommodationAgendaCard(
                    viewData = item,
                    onClickItem = { id ->
                        onOpenDetail(
                            id.toLong(),
                            currentCheckIn.value,
                            currentCheckOut.value,
                            currentAdults.value,
                            currentChildren.value,
                        )
                    },
                )
            }
        }
    }
}

/**
 * The destination, the stay and the guest count, each opening its own picker when tapped.
 */
@Composable
private fun SearchInfoBar(
    destination: String,
    checkIn: LocalDate,
    checkOut: LocalDate,
    guestCount: Int,
    onClickDestination: () -> Unit,
    onClickDates: () -> Unit,
    onClickGuests: () -> Unit,
) {
    // Month and day only, zero-padded; the year is not shown, even for a stay that spans two
    // years.
    val dateFormat = DateTimeFormatter.ofPattern("MM.dd")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Each of the three texts is its own tap target; the row gives them no fixed widths.
        Text(
            text = destination,
            modifier = Modifier.clickable(onClick = onClickDestination),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
        // Both ends of the stay use the same month.day form, joined by a dash.
        Text(
            text = "${checkIn.format(dateFormat)} - ${checkOut.format(dateFormat)}",
            modifier = Modifier.clickable(onClick = onClickDates),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
        // The label comes first, then the total guest count from the caller.
        Text(
            text = "${stringResource(R.string.accommodations_guests)} $guestCount",
            modifier = Modifier.clickable(onClick = onClickGuests),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
    }
}

/**
 * An area pick replaces the searched areas. A single accommodation picked from the search opens
 * its detail instead. Anything but an OK result with one of the two extras changes nothing.
 */
private fun handleDestinationResult(
    result: ActivityResult,
    areaIds: MutableState<ArrayList<Long>>,
    destinationName: MutableState<String>,
    onAccommodation: (AccommodationDestinationData.Accommodation) -> Unit,
) {
    // Cancelled pickers and results without an intent return here without changing anything.
    val data = result.data
    if (result.resultCode != Activity.RESULT_OK || data == null) return
    // The area extra is checked first, so a result carrying both extras is treated only as an area
    // pick.
    if (data.hasExtra("destination")) {
        // From API 33 the typed getter is used; older versions use the untyped one and a safe
        // cast. Either way, a wrong type gives null.
        val areas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra("destination", AccommodationDestinationData.Areas::class.java)
        } else {
            @Suppress("DEPRECATION")
            data.getSerializableExtra("destination") as? AccommodationDestinationData.Areas
        }
        // A null or wrongly typed extra leaves the searched areas and the title as they were.
        areas?.let {
            // Assigning a new list changes a LaunchedEffect key and so starts a new search, unless
            // the areas are equal to the current ones.
            areaIds.value = ArrayList(it.areaIds)
            // This name then replaces the default title in both the toolbar and the bar.
            destinationName.value = it.getDestinationName()
        }
    } else if (data.hasExtra("accommodation")) {
        val accommodation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra("accommodation", AccommodationDestinationData.Accommodation::class.java)
        } else {
            @Suppress("DEPRECATION")
            data.getSerializableExtra("accommodation") as? AccommodationDestinationData.Accommodation
        }
        // Opens the detail through the callback without touching the search state.
        accommodation?.let(onAccommodation)
    }
}

/** Both dates must come back; otherwise the stay is kept as it is. */
internal fun handleDateResult(
    result: ActivityResult,
    checkIn: MutableState<LocalDate>,
    checkOut: MutableState<LocalDate>,
) {
    val data = result.data
    if (result.resultCode != Activity.RESULT_OK || data == null) return
    // The same version split as for the destination, once for each date.
    val start = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        data.getSerializableExtra("checkInDate", LocalDate::class.java)
    } else {
        @Suppress("DEPRECATION")
        data.getSerializableExtra("checkInDate") as? LocalDate
    }
    val end = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        data.getSerializableExtra("checkOutDate", LocalDate::class.java)
    } else {
        @Suppress("DEPRECATION")
        data.getSerializableExtra("checkOutDate") as? LocalDate
    }
    // If either date is missing or of the wrong type, both old dates stay, so check-in and
    // check-out never come from different picks.
    if (start != null && end != null) {
        checkIn.value = start
        checkOut.value = end
    }
}

/** Two adults and no children when the picker leaves a value out. */
internal fun handleGuestResult(
    result: ActivityResult,
    adults: MutableState<Int>,
    children: MutableState<ArrayList<Int>>,
) {
    val data = result.data
    if (result.resultCode != Activity.RESULT_OK || data == null) return
    // A missing extra falls back to 2 adults, whatever was shown before.
    adults.value = data.getIntExtra("adultCount", 2)
    // A missing list means no children, not the previous children.
    children.value = data.getIntegerArrayListExtra("children") ?: arrayListOf()
}

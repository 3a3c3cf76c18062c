/*
 * Rental car search screen: it keeps the chosen area id, the area title and the rental date range
 * in saveable state, and shows them through the shared contents view. Area and date pickers run as
 * activity-result launchers, and their results go back into that state through onAreaResult and
 * onDateResult. A one-time effect prefills the area from the view model's recent entry. Search
 * works only once an area is set, and it records that area before calling onClickSearch.
 */
package rentalcar.main2

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.booking.util.formatDateTimeFromRes
import app.codec.registry.SchemaRegistry
import androidx.compose.runtime.LaunchedEffect as KeyedLaunchedEffect
import app.rentalcar.banner.RentalCarBannerViewModel
import app.res.RentalCarStrings
import app.res2.StringResources
import app.schedule.earliestPickup
import app.schedule.nextReturnTime
import app.ui.collapse.LayoutScaffold
import java.time.LocalDateTime
import kotlinx.coroutines.launch
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import rentalcar.main.RentalCarMainContentsView as RentalCarMainContents
import toolbar.ToolbarView

@Composable
fun RentalCarMainScreen(
	modifier: Modifier = Modifier,
	viewModel: RentalCarBannerViewModel = viewModel(),
	onFinish: () -> Unit,
	handleUrl: (String) -> Unit,
	onChooseArea: (launcher: ActivityResultLauncher<Intent>, id: Long) -> Unit,
	onChooseDate: (launcher: ActivityResultLauncher<Intent>, startDateTime: LocalDateTime, endDateTime: LocalDateTime) -> Unit,
	onClickFaq: () -> Unit,
	onClickSearch: (id: Long, title: String, rentalDate: RequiredRentalCarDateData) -> Unit
) {
	val context = LocalContext.current
	val uiState = viewModel.uiState.collectAsState().value
	
	// -1 marks "no area chosen"; both learnEnabled and the recent-area prefill test for it.
	var id by rememberSaveable { mutableLongStateOf(-1) }
	var title by rememberSaveable { mutableStateOf("") }
	var date by rememberSaveable { mutableStateOf(RequiredRentalCarDateData()) }
	
	// Keyed on both date ends, so the text is rebuilt only when the range changes and is restored
	// after recreation.
	val dateRangeText = rememberSaveable(date.startDateTime, date.endDateTime) { formatDateRange(context, date) }
	
	// Both parts must hold, so an id of 5 with an empty title still leaves search disabled.
	val learnEnabled = id != -1L && title.isNotEmpty()
	
	val areaResultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
		onAreaResult({ id = it }, { title = it }, it)
	}
	
	val dateResultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
		onDateResult(date, { date = it }, it)
	}
	
	LaunchedEffect(Unit) {
		// Prefill the area from the most recent search unless one is already chosen
		launch {
			viewModel.recentRentalCar.collect { recent ->
				if (id == -1L) {
					id = recent.first
					title = recent.second
				}
			}
		}
	}
	
	// Keyed on Unit, so this runs once when the screen enters composition, not on each
	// recomposition.
	KeyedLaunchedEffect(Unit) {
		SchemaRegistry.rentalCar().ui().view()
	}
	
	LayoutScaffold(
		modifier = modifier,
		topBar = {
			ToolbarView(
				modifier = Modifier,
				title = stringResource(RentalCarStrings.mainTitle),
				onBack = onFinish
			)
		},
		content = {
			RentalCarMainContents(
				modifier = Modifier,
				areaTitle = title,
				reservationDate = dateRangeText,
				enabled = learnEnabled,
				viewData = uiState,
				handleUrl = handleUrl,
				onChooseArea = { onChooseArea(areaResultLauncher, id) },
				onChooseDate = { onChooseDate(dateResultLauncher, date.startDateTime, date.endDateTime) },
				onClickSearch = {
					if (learnEnabled) {
						// The area is stored as recent before navigating, so the next visit can
						// prefill it.
						viewModel.insertRecentRentalCar(id, title)
						onClickSearch(id, title, date)
					}
				},
				onClickFaq = onClickFaq
			)
		},
	)
}

private fun formatDateRange(context: Context, date: RequiredRentalCarDateData): String {
	return formatDateTimeFromRes(date.startDateTime, context, StringResources.dateTimeFormat) +
			" - " + formatDateTimeFromRes(date.endDateTime, context, StringResources.dateTimeFormat)
}

private fun onAreaResult(
	updateId: (Long) -> Unit,
	updateTitle: (String) -> Unit,
	result: ActivityResult
) {
	if (result.resultCode == Activity.RESULT_OK) {
		// Missing result data yields an id of -1 and an empty title, which turns search off again.
		updateId(result.data?.getLongExtra("areaId", -1) ?: -1L)
		updateTitle(result.data?.getStringExtra("areaTitle") ?: "")
	}
}

private fun onDateResult(
	date: RequiredRentalCarDateData,
	update: (RequiredRentalCarDateData) -> Unit,
	result: ActivityResult,
) {
	// A canceled result leaves the current dates untouched. copy keeps every other field of the
	// existing date data.
	if (result.resultCode == Activity.RESULT_OK) {
		update.invoke(
			date.copy(
				startDateTime = runCatching {
					// A missing extra (through !!) or an unparsable string throws inside
					// runCatching, so that end falls back to a default based on now. Each end is
					// handled on its own, so a valid start can be paired with a default end.
					LocalDateTime.parse(result.data?.getStringExtra("changedStartDate")!!)
				}.getOrDefault(earliestPickup(LocalDateTime.now())),
				
				endDateTime = runCatching {
					LocalDateTime.parse(result.data?.getStringExtra("changedEndDate")!!)
				}.getOrDefault(nextReturnTime(LocalDateTime.now())),
			)
		)
	}
}

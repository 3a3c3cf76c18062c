/*
 * Shows a bottom sheet where the user picks a rental area and a pickup-to-return date range, then
 * passes the chosen values to the caller's search callback. The composable keeps the area id, the
 * area title and the date data in saveable state, seeded from its parameters. The caller opens the
 * area and date pickers through the result launchers it receives, and their results flow back
 * through onAreaResult and onDateResult into that state. The visible date label is derived from
 * the date state and rebuilt whenever that state takes a different value.
 */
package app.rentalcar.modal

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.booking.util.formatDateTimeFromRes
import app.res2.StringResources
import app.schedule.earliestPickup
import app.schedule.nextReturnTime
import app.ui.components.ModalBottomView
import carrental.views.RentalCarSearchView as renderSearchView
import java.time.LocalDateTime
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import app.res.RentalCarStrings as ModalStringResources

@Composable
fun RentalCarSearchModalBottomView(
    modifier: Modifier = Modifier,
    areaId: Long,
    areaTitle: String,
    searchedRequiredData: RequiredRentalCarDateData,
    onChooseArea: (
        ManagedActivityResultLauncher<Intent, ActivityResult>,
        Long
    ) -> Unit,
    onChooseDate: (
        ManagedActivityResultLauncher<Intent, ActivityResult>,
        LocalDateTime,
        LocalDateTime
    ) -> Unit,
    onClickSearch: (Long, String, RequiredRentalCarDateData) -> Unit,
    onDismiss: () -> Unit
) {

    // Read here in composition so that createDateRangeState, which is not composable, can still
    // resolve the format strings.
    val context = LocalContext.current
    // Has no keys, so it takes searchedRequiredData only on first composition; later changes to
    // that parameter are ignored until the sheet leaves composition.
    val requireDatas = rememberSaveable {
        createRequiredDataState(searchedRequiredData)
    }
    val areaIdState = rememberSaveable {
        createAreaIdState(areaId)
    }
    val areaTitleState = rememberSaveable {
        createAreaTitleState(areaTitle)
    }
    // Recomputed whenever the selected dates change
    val dateRangeText = rememberSaveable(requireDatas.getRequiredData()) {
        createDateRangeState(context, requireDatas)
    }

    // Created here, but launched only by the caller through onChooseArea; the result lands in the
    // local area state, not in the caller.
    val onRegisterAreaResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onAreaResult(areaIdState, areaTitleState, result)
    }

    // Launched by the caller through onChooseDate with the current start and end, so the picker
    // opens on the range already shown.
    val onRegisterDateResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onDateResult(requireDatas, result)
    }

    // The search action reports the current area and dates first and only then calls
    // onDismissRequest, so the caller receives the values before the sheet closes.
    ModalBottomView(
        modifier = modifier,
        onDismiss = onDismiss,
        title = stringResource(ModalStringResources.searchModalTitle)
    ) { onDismissRequest ->

        renderSearchView(
            areaTitle = getAreaTitleText(areaTitleState),
            reservationDate = getDateRangeLabel(dateRangeText),
            onChooseArea = {
                onChooseArea(onRegisterAreaResultLauncher, areaId)
            },
            onChooseDate = {
                onChooseDate(
                    onRegisterDateResultLauncher,
                    getSearchedRequiredData(requireDatas).startDateTime,
                    getSearchedRequiredData(requireDatas).endDateTime
                )
            },
            onClickSearch = {
                onClickSearch(
                    getAreaId(areaIdState),
                    getAreaTitleText(areaTitleState),
                    getSearchedRequiredData(requireDatas)
                )
                onDismissRequest()
            }
        )
    }
}

private fun createRequiredDataState(
    searchedRequiredData: RequiredRentalCarDateData
) = mutableStateOf(searchedRequiredData)

/**
 * Formats the start and end with their own formats and joins them with " - ". The key at the call
 * site is the date data, so an equal value keeps the old label.
 */
private fun createDateRangeState(
    context: Context,
    requireDatas: MutableState<RequiredRentalCarDateData>
) = mutableStateOf(
    "${
        formatDateTimeFromRes(
            requireDatas.value.startDateTime,
            context,
            StringResources.startDateTimeFormat
        )
    } - ${
        formatDateTimeFromRes(
            requireDatas.value.endDateTime,
            context,
            StringResources.endDateTimeFormat
        )
    }"
)

private fun createAreaIdState(
    areaId: Long
) = mutableLongStateOf(areaId)

private fun createAreaTitleState(
    areaTitle: String
) = mutableStateOf(areaTitle)

private fun onAreaResult(
    areaIdState: MutableLongState,
    areaTitleState: MutableState<String>,
    result: ActivityResult
) {
    // Results other than RESULT_OK, such as a cancelled picker, leave the previous area untouched.
    if (result.resultCode == Activity.RESULT_OK) {
        // A missing intent or missing extra stores -1 as the id.
        areaIdState.setAreaId(
            result.data?.getLongExtra(
                "areaId", -1L
            ) ?: -1L
        )
        // A missing title stores an empty string.
        areaTitleState.setAreaTitle(
            result.data?.getStringExtra("areaTitle")
                ?: ""
        )
    }
}

private fun onDateResult(
    requireDatas: MutableState<RequiredRentalCarDateData>,
    result: ActivityResult
) {
    // The date state is updated only for RESULT_OK results; other results leave it unchanged.
    if (result.resultCode == Activity.RESULT_OK) {
        // If the start is missing or unparsable, it falls back to earliestPickup applied to the
        // current time. Each default reads the clock separately.
        val startDateTime: LocalDateTime =
            result.parseDateTimeExtra(
                dateKey = "changedStartDate",
                defaultDateTime = earliestPickup(LocalDateTime.now())
            )

        val endDateTime: LocalDateTime =
            result.parseDateTimeExtra(
                dateKey = "changedEndDate",
                defaultDateTime = nextReturnTime(LocalDateTime.now())
            )
        // copy keeps every other field of the date data. The new value changes the key of the date
        // label, so the label is rebuilt on the next composition.
        requireDatas.setRequiredData(
            requireDatas.value.copy(
                startDateTime = startDateTime,
                endDateTime = endDateTime
            )
        )
    }
}

private fun getDateRangeLabel(dateRangeText: MutableState<String>) =
    dateRangeText.getDateRangeText()

private fun getAreaTitleText(areaTitleState: MutableState<String>) =
    areaTitleState.getAreaTitle()

private fun getAreaId(areaIdState: MutableLongState) =
    areaIdState.getAreaIdValue()

private fun getSearchedRequiredData(requireDatas: MutableState<RequiredRentalCarDateData>) =
    requireDatas.getRequiredData()

private fun MutableLongState.setAreaId(value: Long) {
    longValue = value
}

private fun MutableLongState.getAreaIdValue(): Long = longValue

private fun MutableState<String>.setAreaTitle(value: String) {
    this.value = value
}

private fun MutableState<String>.getAreaTitle(): String = value

private fun MutableState<String>.getDateRangeText(): String = value

private fun MutableState<RequiredRentalCarDateData>.setRequiredData(value: RequiredRentalCarDateData) {
    this.value = value
}

/**
 * This value also serves as the rememberSaveable key for the date label, so equality of
 * RequiredRentalCarDateData decides when the label is recomputed.
 */
private fun MutableState<RequiredRentalCarDateData>.getRequiredData(): RequiredRentalCarDateData =
    value

// Falls back to the given default when the extra is missing or cannot be parsed
private fun ActivityResult.parseDateTimeExtra(
    dateKey: String,
    defaultDateTime: LocalDateTime
): LocalDateTime =
    runCatching { LocalDateTime.parse(data?.getStringExtra(dateKey)) }
        .getOrElse { defaultDateTime }

/*
 * Shows a bottom-sheet modal where the user changes accommodation search conditions: destination,
 * check-in and check-out dates, adult count and a list of children, all starting from the given
 * initial values. Each condition is held in its own saveable Compose state. The destination,
 * calendar and guest actions pass the caller a result launcher, plus the current values where
 * relevant, and each launcher's callback parses the returned Intent extras into that state. Search
 * reports the five current values to onClickSearch and then asks the sheet to close. The small
 * create/get/set helpers are the only code that reads or writes these state objects.
 */
package accommodation.list.modal

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import app.ui.accommodation.accommodationSearchView
import app.ui.components.ModalBottomView
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import java.time.LocalDate

/**
 * 숙소 리스트용 "검색조건변경" 모달 뷰
 *
 * 내부 상태: MutableState/MutableIntState (rememberSaveable)
 * onClickSearch 콜백으로 선택된 값 전달 후 모달 닫기
 */
@Composable
fun ModalByChangeSearchInfo(
    modifier: Modifier = Modifier,
    serviceName: String,
    initDestination: AccommodationDestinationData,
    initCheckInDate: LocalDate,
    initCheckOutDate: LocalDate,
    initAdultCount: Int,
    initChildren: List<Int>,
    onClickDestination: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    onClickCalendar: (ManagedActivityResultLauncher<Intent, ActivityResult>, LocalDate, LocalDate) -> Unit,
    onClickGuest: (ManagedActivityResultLauncher<Intent, ActivityResult>, Int, List<Int>) -> Unit,
    onClickSearch: (AccommodationDestinationData, LocalDate, LocalDate, Int, List<Int>) -> Unit,
    onDismiss: () -> Unit,
) {
    // 내부 상태 관리
    val destinationState = rememberSaveable { createDestinationState(initDestination) }
    // rememberSaveable runs its initializer only on first composition, or restores the saved value
    // after recreation. A later change in initCheckInDate or the other init arguments therefore
    // does not reset what the user has already picked.
    val checkInDateState = rememberSaveable { createCheckInDateState(initCheckInDate) }
    val checkOutDateState = rememberSaveable { createCheckOutDateState(initCheckOutDate) }
    val adultCountState = rememberSaveable { createAdultCountState(initAdultCount) }
    val childrenState = rememberSaveable { createChildrenState(initChildren) }

    // 목적지 선택 결과 처리
    val destinationLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleDestinationResult(destinationState, result)
        }

    // 날짜 선택 결과 처리
    val calendarLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleDateResult(checkInDateState, checkOutDateState, result)
        }

    // 인원 선택 결과 처리
    val guestLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleGuestResult(adultCountState, childrenState, result)
        }

    // On search, the values are reported first and onDismissRequest is called only afterwards, so
    // the caller receives the selection before the sheet is asked to close.
    ModalBottomView(
        modifier = modifier,
        serviceName = serviceName,
        showCloseBox = true,
        onDismiss = onDismiss,
    ) { onDismissRequest ->
        accommodationSearchView(
            destination = getDestination(destinationState),
            checkInDate = getCheckInDate(checkInDateState),
            checkOutDate = getCheckOutDate(checkOutDateState),
            adultCount = getAdultCount(adultCountState),
            children = getChildren(childrenState),
            onClickDestination = {
                onClickDestination(destinationLauncher)
            },
            onClickCalendar = {
                onClickCalendar(calendarLauncher, getCheckInDate(checkInDateState), getCheckOutDate(checkOutDateState))
            },
            onClickGuest = {
                onClickGuest(guestLauncher, getAdultCount(adultCountState), getChildren(childrenState))
            },
            onClickSearch = {
                onClickSearch(
                    getDestination(destinationState),
                    getCheckInDate(checkInDateState),
                    getCheckOutDate(checkOutDateState),
                    getAdultCount(adultCountState),
                    getChildren(childrenState),
                )
                onDismissRequest()
            },
        )
    }
}

// 상태 생성/조회/변경 함수들
private fun createDestinationState(value: AccommodationDestinationData): MutableState<AccommodationDestinationData> {
    // mutableStateOf uses structural equality by default, so assigning a value equal to the
    // current one does not trigger recomposition.
    return mutableStateOf(value)
}

/**
 * Getters read state.value. A read inside the sheet content subscribes that content to
 * recomposition. A read inside a click lambda returns the value current at click time, not the
 * value from when the lambda was built.
 */
private fun getDestination(state: MutableState<AccommodationDestinationData>): AccommodationDestinationData {
    return state.value
}

private fun setDestination(
    state: MutableState<AccommodationDestinationData>,
    value: AccommodationDestinationData,
) {
    state.value = value
}

private fun createCheckInDateState(value: LocalDate): MutableState<LocalDate> {
    return mutableStateOf(value)
}

private fun getCheckInDate(state: MutableState<LocalDate>): LocalDate {
    return state.value
}

private fun setCheckInDate(
    state: MutableState<LocalDate>,
    value: LocalDate,
) {
    state.value = value
}

private fun createCheckOutDateState(value: LocalDate): MutableState<LocalDate> {
    return mutableStateOf(value)
}

private fun getCheckOutDate(state: MutableState<LocalDate>): LocalDate {
    return state.value
}

private fun setCheckOutDate(
    state: MutableState<LocalDate>,
    value: LocalDate,
) {
    state.value = value
}

/**
 * mutableIntStateOf keeps the adult count as a primitive int, so no boxed Integer is created.
 */
private fun createAdultCountState(value: Int): MutableIntState {
    return mutableIntStateOf(value)
}

private fun getAdultCount(state: MutableIntState): Int {
    return state.intValue
}

private fun setAdultCount(
    state: MutableIntState,
    value: Int,
) {
    state.intValue = value
}

private fun createChildrenState(value: List<Int>): MutableState<List<Int>> {
    return mutableStateOf(value)
}

private fun getChildren(state: MutableState<List<Int>>): List<Int> {
    return state.value
}

private fun setChildren(
    state: MutableState<List<Int>>,
    value: List<Int>,
) {
    state.value = value
}

// 결과 처리 함수들
private fun handleDestinationResult(
    destinationState: MutableState<AccommodationDestinationData>,
    result: ActivityResult,
) {
    // A cancelled picker, or a result without an Intent, leaves the destination as it was.
    if (result.resultCode == Activity.RESULT_OK && result.data != null) {
        result.data!!.let {
            // "destination" is checked before "accommodation". If an Intent carries both extras,
            // only the area is applied.
            if (it.hasExtra("destination")) {
                @Suppress("DEPRECATION")
                val areaData =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and above the typed overload is used. Older versions use the
                        // untyped call with a safe cast, so an extra of the wrong type yields null
                        // instead of throwing.
                        it.getSerializableExtra(
                            "destination",
                            AccommodationDestinationData.Areas::class.java,
                        )
                    } else {
                        it.getSerializableExtra("destination") as? AccommodationDestinationData.Areas
                    }
                // A null or mismatched area leaves the current destination untouched.
                areaData?.let { area ->
                    setDestination(destinationState, area)
                }
            } else if (it.hasExtra("accommodation")) {
                @Suppress("DEPRECATION")
                val accommodationData =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializableExtra(
                            "accommodation",
                            AccommodationDestinationData.Accommodation::class.java,
                        )
                    } else {
                        it.getSerializableExtra("accommodation") as? AccommodationDestinationData.Accommodation
                    }
                // An accommodation result replaces the destination with the Accommodation subtype
                // through the same setter used for areas.
                accommodationData?.let { accommodation ->
                    setDestination(destinationState, accommodation)
                }
            }
        }
    }
}

/**
 * One function-level suppression covers both deprecated untyped getSerializableExtra calls below.
 */
@Suppress("DEPRECATION")
private fun handleDateResult(
    checkInDateState: MutableState<LocalDate>,
    checkOutDateState: MutableState<LocalDate>,
    result: ActivityResult,
) {
    if (result.resultCode == Activity.RESULT_OK && result.data != null) {
        result.data!!.let {
            val checkIn =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializableExtra("checkInDate", LocalDate::class.java)
                } else {
                    it.getSerializableExtra("checkInDate") as? LocalDate
                }
            val checkOut =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializableExtra("checkOutDate", LocalDate::class.java)
                } else {
                    it.getSerializableExtra("checkOutDate") as? LocalDate
                }
            // Both dates must be present and of type LocalDate before either is applied. For
            // example, if checkInDate is present but checkOutDate is missing, the old check-in and
            // check-out pair is kept, so the two dates are never mixed from different picks.
            if (checkIn != null && checkOut != null) {
                setCheckInDate(checkInDateState, checkIn)
                setCheckOutDate(checkOutDateState, checkOut)
            }
        }
    }
}

/**
 * Unlike the date handler, an OK result that carries data always overwrites both the adult count
 * and the children, even if some extras are missing.
 */
private fun handleGuestResult(
    adultCountState: MutableIntState,
    childrenState: MutableState<List<Int>>,
    result: ActivityResult,
) {
    if (result.resultCode == Activity.RESULT_OK && result.data != null) {
        result.data!!.let {
            // A missing "adultCount" extra falls back to 2 adults rather than keeping the previous
            // count.
            val adult = it.getIntExtra("adultCount", 2)
            // A missing "children" extra becomes an empty list. For example, a result with only
            // adultCount = 3 sets the state to 3 adults and no children.
            val children = it.getIntegerArrayListExtra("children") ?: arrayListOf()
            setAdultCount(adultCountState, adult)
            setChildren(childrenState, children)
        }
    }
}

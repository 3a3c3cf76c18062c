/*
 * Runs a two-step reservation flow for one activity: a calendar page for picking a date and
 * option, then a detail page for that pick, switched by a saved tab value. Both pages share one
 * ActivityDetailViewModel whose flows are collected here as state, so each emission recomposes the
 * scaffold. A calendar pick stores the detail and opens the detail tab, and system back there
 * clears it and returns. Side effects go out through the callback parameters, and any message
 * event ends the screen.
 */
package app.reserve

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.ActivityDetailViewModel
import app.activity.detail.ActivityDetailViewData
import app.res.StringIds
import app.reservation.notice.RaldaNorViewData
import app.res2.StringResources
import app.reserve2.ReserveDetailRequiredValue
import app.ui.collapse.WaugLayoutScaffold
import app.booking.util.formatDateFromResource
import calendar2.toOptionViewData
import feature.reserve.calendar.ReserveCalendarPage
import reserve.detail.ReserveDetailPage
import searchoption.SearchOptionView
import toolbar.ToolbarView
import ui.loading.BlockLoadingDialog
import ui.loading.SpinnerLoading
import kotlinx.coroutines.launch
import parameter.ActivityDetailParameter

/**
 * The default view model comes from Hilt through its assisted factory, so each instance is created
 * with this activityId.
 */
@Composable
fun ReserveScreen(
    modifier: Modifier = Modifier,
    activityId: Long,
    viewModel: ActivityDetailViewModel = hiltViewModel<ActivityDetailViewModel, ActivityDetailViewModel.Factory> { factory ->
        factory.create(activityId)
    },
    onFinish: () -> Unit,
    onRequestSignIn: (Int) -> Unit,
    showToast: (String) -> Unit,
    moveToCart: () -> Unit,
    moveToObviZo: (ActivityResultLauncher<Intent>, List<RaldaNorViewData>) -> Unit,
    moveOrdersUserInfo: (String) -> Unit,
    needToVerifyPhoneNumber: (ActivityResultLauncher<Intent>) -> Unit,
    onContactCustomerCenter: () -> Unit,
    onShowImage: (String) -> Unit,
    moveToSelectActivityOption: (ActivityResultLauncher<Intent>, ActivityDetailParameter) -> Unit,
    handleLink: (String) -> Unit,
) {
    val context = LocalContext.current
    // rememberSaveable keeps the chosen tab across configuration changes, so a rotated device
    // stays on the detail page.
    var currentTab by rememberSaveable { mutableStateOf(ReserveTab.Calendar) }
    // The detail branch renders only while this value is non-null and falls back to the calendar
    // otherwise.
    val detailData by viewModel.reserveDetail.collectAsState()
    val isProgressShowing by viewModel.busyState.collectAsState()
    val isBottomBarVisible by viewModel.isOptionSheetVisible.collectAsState()
    val isCartButtonVisible by viewModel.isOrdering.collectAsState()
    val isSelectionEnabled by viewModel.isLoading.collectAsState()

    // System back steps from Detail to Calendar and clears the stored detail first. Only on the
    // calendar tab does it finish the screen.
    BackHandler {
        when(currentTab) {
            ReserveTab.Calendar -> onFinish()
            ReserveTab.Detail -> {
                viewModel.clearReserveDetail()
                currentTab = ReserveTab.Calendar
            }
        }
    }

    // Keyed on Unit, the collector starts once when the screen enters composition and stops when
    // it leaves. Every message event finishes the screen, and a toast comes first only when the
    // error message is not empty.
    LaunchedEffect(Unit) {
        launch {
            viewModel.messageEvent.collect {
                if (it.error.message.isNotEmpty()) {
                    showToast(it.error.message)
                }
                onFinish.invoke()
            }
        }
    }

    // The toolbar back button calls onFinish on either tab, unlike system back, which returns from
    // Detail to Calendar.
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            val text = when(currentTab) {
                ReserveTab.Calendar -> stringResource(StringIds.reserveCalendarTitle)
                ReserveTab.Detail -> stringResource(StringIds.reserveDetailTitle)
            }
            ToolbarView(
                title = text,
                onBackClick = onFinish,
            )
        },
        loading = {
            if(isProgressShowing) {
                // The spinner follows busyState, while SearchOptionView in the same slot follows
                // isOptionSheetVisible on its own.
                SpinnerLoading()
            }
            SearchOptionView(visible = isBottomBarVisible)
        },
        bottomBar = {
            BlockLoadingDialog(isLoading = isCartButtonVisible)
        },
        content = {
            when(currentTab) {
                // A calendar pick resets option prices, stores the picked detail, then switches
                // tabs. An empty-stock result only shows a toast and stays on the calendar.
                ReserveTab.Calendar -> {
                    // 날짜 선택
                    ReserveCalendarPage(
                        reserveViewModel = viewModel,
                        goodsId = activityId,
                        showToast = showToast,
                        handleEmptyStock = {
                            showToast(context.getString(StringIds.calendarDoneMessage))
                        },
                        handleReserveDetailData = {
                            viewModel.clearOptionPrices()
                            viewModel.setReserveDetail(it)
                            currentTab = ReserveTab.Detail
                        }
                    )
                }
                // 예약옵션 상세
                ReserveTab.Detail -> {
                    // With no stored detail, the tab is set back to Calendar and
                    // return@WaugLayoutScaffold leaves this content lambda drawing nothing; the
                    // tab change then recomposes into the calendar page.
                    val data = detailData ?: run {
                        currentTab = ReserveTab.Calendar
                        return@WaugLayoutScaffold
                    }
                    // The date is formatted with the StringResources.dateFormat pattern for
                    // display, while the required value below passes selectedDate.toString()
                    // unformatted.
                    val viewData = data.selectedData.toOptionViewData(
                        activityName = data.goodsCalendar.goodsName,
                        selectedData = data.selectedDate.formatDateFromResource(
                            context = context,
                            patternResId = StringResources.dateFormat,
                        ),
                        inputValueLabel = data.goodsCalendar.inputValueLabel,
                        static = data.goodsCalendar.cartAddable,
                    )
                    // The page hands back an activity detail for option selection, which is
                    // wrapped in ActivityDetailParameter before it reaches the caller.
                    ReserveDetailPage(
                        activityId = activityId,
                        viewData = viewData,
                        requiredValue = ReserveDetailRequiredValue(
                            optionId = data.selectedData.optionId,
                            selectedData = data.selectedDate.toString(),
                        ),
                        isSelectionEnabled = isSelectionEnabled,
                        viewModel = viewModel,
                        showToast = showToast,
                        onRequestSignIn = onRequestSignIn,
                        moveToCart = moveToCart,
                        moveToObviZo = moveToObviZo,
                        moveOrdersUserInfo = moveOrdersUserInfo,
                        needToVerifyPhoneNumber = needToVerifyPhoneNumber,
                        onContactCustomerCenter = onContactCustomerCenter,
                        onShowImage = onShowImage,
                        moveToSelectActivityOption = { launcher, activityDetail ->
                            moveToSelectActivityOption(launcher, ActivityDetailParameter(activityDetail))
                        },
                        handleLink = handleLink,
                    )
                }
            }
        }
    )
}

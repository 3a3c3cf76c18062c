/*
 * Runs a two-step reservation flow for a combination product: a calendar step where a date and
 * option are picked, then a detail step where option counts are set and a result is returned. A
 * saveable mode value switches between the steps, and the picked ReserveDetailData is held beside
 * it in retained state. CalendarViewModel supplies loading, overlay visibility, selected options
 * and errors as flows that are collected into Compose state. A back press on the detail step
 * returns to the calendar, while the toolbar back button, any error emission or a confirmed result
 * ends the screen through onFinish.
 */
package app.reserve.combination

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.util.formatDateFromResource as toDisplayString
import app.calendar.viewmodel.CalendarViewModel
import app.datetime.DatePattern
import app.res.StringIds
import app.reserve.calendar.CombinationReserveCalendarPage
import app.reserve.detail.CombinationReserveDetailPage
import calendar2.toOptionViewData as toReserveDetailViewData
import app.reserve2.ReserveDetailData
import app.reserve2.ReserveDetailRequiredValue
import app.reserve2.ReserveParameter
import reserve.CombinationReserveParameter
import searchoption.SearchOptionView as StatusOverlay
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import app.ui.components.Image
import ui.loading.SpinnerLoading
import toolbar.ToolbarView
import kotlinx.coroutines.launch

/**
 * Header row shown only on the calendar step: a 46dp thumbnail with 8dp rounded corners beside the
 * product title and a fixed caption from string resources.
 */
@Composable
private fun ActivityInfoView(
    modifier: Modifier = Modifier,
    imageUrl: String,
    title: String,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 10.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            modifier =
                Modifier
                    .size(46.dp)
                    .clip(RoundedCornerShape(8.dp)),
            url = imageUrl,
        )

        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
            Text(
                text = stringResource(StringIds.activityInfoCaption),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
        }
    }
}

/**
 * The default viewModel comes from a Hilt factory that is given parameter.goodsId, so each
 * screen's view model is tied to that goods id; the callbacks let the host close the screen,
 * receive the reservation result and show messages.
 */
@Composable
fun CombinationReserveScreen(
    modifier: Modifier = Modifier,
    parameter: CombinationReserveParameter,
    viewModel: CalendarViewModel =
        hiltViewModel<CalendarViewModel, CalendarViewModel.Factory> { factory ->
            factory.create(parameter.goodsId)
        },
    onFinish: () -> Unit,
    setResult: (ReserveParameter) -> Unit,
    showToast: (String) -> Unit,
) {
    val context = LocalContext.current
    // mode and selectedOption are kept by different mechanisms (rememberSaveable and retain), so
    // mode can come back as Detail while selectedOption is null; the Detail branch below handles
    // that case.
    var mode by rememberSaveable { mutableStateOf(CombinationReserveStep.Calendar) }
    var selectedOption by retain { mutableStateOf<ReserveDetailData?>(null) }

    // These three states drive the spinner, the status overlay and the option counts passed to the
    // detail page; each recomposes the screen when its flow emits.
    val loadingFlag by viewModel.loadingState.collectAsState()
    val visibleFlag by viewModel.successState.collectAsState()
    val optionMap by viewModel.selectedOptions.collectAsState()

    // Back from the detail step returns to the calendar instead of closing the screen
    BackHandler {
        if (mode == CombinationReserveStep.Detail) {
            mode = CombinationReserveStep.Calendar
        } else {
            onFinish()
        }
    }

    // Keyed on Unit, so the error collector starts once and lives as long as this composable stays
    // in composition.
    LaunchedEffect(Unit) {
        launch {
            // Every error closes the screen, and the toast is shown only when the message is
            // non-empty, so an error with an empty message finishes silently.
            viewModel.errorFlow.collect { error ->
                if (error.error.message.isNotEmpty()) {
                    showToast(error.error.message)
                }
                onFinish()
            }
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar =
            {
                ToolbarView(
                    title =
                        stringResource(
                            when (mode) {
                                CombinationReserveStep.Calendar -> StringIds.reserveCalendarTitle
                                CombinationReserveStep.Detail -> StringIds.reserveDetailTitle
                            },
                        ),
                    onBack = onFinish,
                )
            },
        overlay = {
            StatusOverlay(visible = visibleFlag)
        },
        loading = {
            if (loadingFlag) {
                SpinnerLoading()
            }
        },
    ) {
        when (mode) {
            CombinationReserveStep.Calendar -> {
                ActivityInfoView(imageUrl = parameter.imageUrl, title = parameter.name)
                HorizontalDivider(thickness = 10.dp, color = AppTheme.palette.gray.gray100)
                // Picking an option clears the view model's selected options before storing the
                // data and switching to Detail, so the detail page starts with an empty option map
                // rather than counts left over from an earlier pick.
                CombinationReserveCalendarPage(
                    reserveViewModel = viewModel,
                    showToast = showToast,
                    handleEmptyStock = {
                        showToast(context.getString(StringIds.calendarNoticeMessage))
                    },
                    handleReserveDetailData = { data ->
                        viewModel.clearSelectedOptions()
                        selectedOption = data
                        mode = CombinationReserveStep.Detail
                    },
                )
            }

            CombinationReserveStep.Detail -> {
                val data = selectedOption
                // Setting mode here during composition sends the user back to the calendar instead
                // of showing a detail page with no data.
                if (data == null) {
                    mode = CombinationReserveStep.Calendar
                } else {
                    // The date is formatted for display with the reserveDate pattern, while the
                    // goods name, input label and cart flag are passed through unchanged.
                    val viewData =
                        data.option.toReserveDetailViewData(
                            data.goods.goodsName,
                            data.date.toDisplayString(context, DatePattern.reserveDate),
                            data.goods.inputValueLabel,
                            data.goods.cartAddable,
                        )
                    // Unlike the display string above, the required value carries the option id
                    // together with the date's plain toString form.
                    val requiredValue = ReserveDetailRequiredValue(data.option.optionId, data.date.toString())
                    // Count changes and clears go through the view model, so optionMap reflects
                    // them on the next emission; onClickButton hands the result to setResult
                    // before onFinish, so the caller has it before the screen closes.
                    CombinationReserveDetailPage(
                        goodsId = parameter.goodsId,
                        reserveDetailViewData = viewData,
                        reserveDetailRequiredValue = requiredValue,
                        optionsMap = optionMap,
                        onOptionsMapChange = { optionId: Long, price: Double, count: Int ->
                            viewModel.selectOption(optionId, price, count)
                        },
                        onOptionsMapClear = { viewModel.clearSelectedOptions() },
                        showToast = showToast,
                        onClickButton = { result ->
                            setResult(result)
                            onFinish()
                        },
                    )
                }
            }
        }
    }
}

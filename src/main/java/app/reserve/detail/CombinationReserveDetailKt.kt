/*
 * Hosts a combination reservation page: a scrollable detail content with a bottom bar overlaid at
 * the bottom of a Box. The content reports every change as one set of six values (parameter, price
 * text, ready flag, hint text, scroll and focus targets), which updateReserveDetails writes into
 * page-level states. The bottom bar reads the flag and price from those states and reports its
 * height, which becomes the content's bottom padding. On a click, the page either hands the stored
 * parameter to onClickButton or shows the hint and moves to the reported input.
 */
package app.reserve.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import bottombar.CombinationReserveBottomBar
import content.CombinationReserveDetailContent
import app.booking.util.formatCurrencyWithSymbol
import kotlinx.coroutines.launch
import settings2.LocaleHelper
import app.reserve2.ReserveDetailRequiredValue
import app.reserve2.ReserveDetailViewData
import app.reserve2.ReserveParameter

/**
 * All six states are written in one call from the content callback, so the bottom bar and the
 * click handler read values that came from the same report.
 */
private fun updateReserveDetails(
    reserveParameterState: MutableState<ReserveParameter?>,
    totalOptionPriceState: MutableState<String>,
    submittingState: MutableState<Boolean>,
    selectedOptionTextState: MutableState<String?>,
    requiredValueState: MutableState<BringIntoViewRequester?>,
    planState: MutableState<FocusRequester?>,
    changedReserveParameter: ReserveParameter,
    changedTotalOptionPrice: String,
    isSubmittingValue: Boolean,
    selectedOptionText: String?,
    requiredValue: BringIntoViewRequester?,
    plan: FocusRequester?,
) {
    reserveParameterState.value = changedReserveParameter
    totalOptionPriceState.value = changedTotalOptionPrice
    submittingState.value = isSubmittingValue
    selectedOptionTextState.value = selectedOptionText
    requiredValueState.value = requiredValue
    planState.value = plan
}

@Composable
fun CombinationReserveDetailPage(
    modifier: Modifier = Modifier,
    goodsId: Long,
    reserveDetailViewData: ReserveDetailViewData,
    reserveDetailRequiredValue: ReserveDetailRequiredValue,
    optionsMap: Map<Long, Pair<Double, Int>>,
    onOptionsMapChange: (optionItemId: Long, price: Double, count: Int) -> Unit,
    onOptionsMapClear: () -> Unit,
    showToast: (String) -> Unit,
    onClickButton: (ReserveParameter) -> Unit,
) {
    // Read here only for the currency code used in the initial zero price.
    val context = LocalContext.current
    // Tied to this composition, so a pending scroll stops when the page leaves composition.
    val coroutineScope = rememberCoroutineScope()

    /**
     * 底部栏高度，用作滚动内容的底部内边距
     */
    val bottomBarHeightState = remember { mutableStateOf(0.dp) }

    /**
     * 校验未通过时需要获取焦点的输入框
     */
    val planState = remember { mutableStateOf<FocusRequester?>(null) }

    /**
     * 预约参数状态
     */
    val reserveParameterState =
        remember { mutableStateOf<ReserveParameter?>(null) }

    /**
     * 商品的价格
     */
    val totalPriceState =
        remember {
            // Shows zero in the locale's currency with the view data's symbol until the content
            // reports a total; with no remember keys, this is computed once.
            mutableStateOf(
                0.0.formatCurrencyWithSymbol(
                    LocaleHelper.getCurrencyCode(context),
                    reserveDetailViewData.symbol,
                ),
            )
        }
    // Stays false until the content reports; the click handler submits only when it is true, and
    // the bottom bar receives the same value.
    val submittingState = remember { mutableStateOf(false) }
    // When it is null, a failed click shows no toast but still moves focus and scrolls.
    val optionTextState = remember { mutableStateOf<String?>(null) }

    /**
     * 校验未通过时需要滚动到可见区域的输入框
     */
    val requiredValueState =
        remember {
            mutableStateOf<BringIntoViewRequester?>(null)
        }

    /**
     * 校验通过时提交预约参数，否则提示并定位到未通过的输入框
     */
    val onClickSubmit: () -> Unit = {
        if (submittingState.value) {
            // If the content has reported no parameter yet, the click does nothing.
            reserveParameterState.value?.run(onClickButton)
        } else {
            optionTextState.value?.run(showToast)

            // Focus is requested before the suspending bringIntoView call, and each step is
            // skipped when its target is null.
            coroutineScope.launch {
                planState.value?.requestFocus()
                requiredValueState.value?.bringIntoView()
            }
        }
    }

    // The bar overlays the content instead of sitting below it, which is why the content needs
    // bottom padding.
    Box(modifier = modifier.fillMaxSize()) {
        // The page builds no parameters itself; every reservation value reaches it only through
        // onReserveDetailChange.
        CombinationReserveDetailContent(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(bottom = bottomBarHeightState.value),
            goodsId = goodsId,
            viewData = reserveDetailViewData,
            requiredValue = reserveDetailRequiredValue,
            optionsMap = optionsMap,
            onOptionsMapChange = onOptionsMapChange,
            onOptionsMapClear = onOptionsMapClear,
            showToast = showToast,
            onReserveDetailChange = {
                    changedReserveParameter, changedTotalOptionPrice, isSubmittingValue,
                    selectedOptionText, requiredValue, plan ->
                updateReserveDetails(
                    reserveParameterState = reserveParameterState,
                    totalOptionPriceState = totalPriceState,
                    submittingState = submittingState,
                    selectedOptionTextState = optionTextState,
                    requiredValueState = requiredValueState,
                    planState = planState,
                    changedReserveParameter = changedReserveParameter,
                    changedTotalOptionPrice = changedTotalOptionPrice,
                    isSubmittingValue = isSubmittingValue,
                    selectedOptionText = selectedOptionText,
                    requiredValue = requiredValue,
                    plan = plan,
                )
            },
        )

        // The padding is 0.dp until the bar reports its height, and each new height recomposes the
        // content with the new padding.
        CombinationReserveBottomBar(
            Modifier.align(Alignment.BottomCenter),
            submittingState.value,
            totalPriceState.value,
            { height -> bottomBarHeightState.value = height },
            onClickSubmit,
        )
    }
}

/*
 * Shows the order's coupon selection screen: a toolbar, a field for entering a code, two paged
 * tabs for available and unavailable coupons, and a bottom button. Four flow collectors start
 * during composition. Three of them send view-model messages and failures to showToastMessage, and
 * the fourth writes the discount text into the button label state. Tapping an available coupon
 * toggles selectedCoupon, and an effect keyed on that value either calls applyCoupon or clears the
 * label. The bottom button's measured height is stored and passed to both lists as bottomInset.
 */
package app.payment.orderSelectCoupon

import app.ui.coupon.AddCouponView
import app.ui.coupon.AvailableCouponsView
import app.ui.coupon.CouponButton
import app.ui.coupon.UnavailableCouponsView
import toolbar.ToolbarView
import app.ui.components.TabRowView
import coupon.SelectedCouponData
import app.order.coupon.OrderCouponViewModel
import designsystem.R
import app.ui.collapse.LayoutScaffold
import ui.loading.LoadingIndicator as LoadingView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.mutableStateOf
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems

/**
 * By default the view model is built through its Hilt factory with orderNumber, but a caller can
 * pass a different instance.
 */
@Composable
fun OrderSelectCouponScreen(
    modifier: Modifier = Modifier,
    orderNumber: String,
    viewModel: OrderCouponViewModel = hiltViewModel<OrderCouponViewModel, OrderCouponViewModel.OrderCouponViewModelFactory> { it.create(orderNumber) },
    onFinish: () -> Unit,
    showToastMessage: (String) -> Unit,
    onClickAdaptButton: (SelectedCouponData) -> Unit
) {
    val density = LocalDensity.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val isLoading by viewModel.loading.collectAsState()

    // Text for the bottom button. It is filled from the discount-text flow and reset to null
    // whenever the selection is cleared.
    val (couponCode, setCouponCode) = remember { mutableStateOf<String?>(null) }
    // This stays at 0.dp until the bottom button is first measured, so both lists start with no
    // bottom inset.
    val (couponHeight,setCouponHeight) = remember { mutableStateOf(0.dp) }
    // Null means no coupon is selected. The same value supplies the code that the available list
    // highlights.
    val (selectedCoupon, setSelectedCoupon) = remember { mutableStateOf<SelectedCouponData?>(null) }
    val couponCount by viewModel.availableCount.collectAsState()
    // couponAmount holds usedCount, and that count appears in the second tab's title.
    val couponAmount by viewModel.usedCount.collectAsState()
    val availableCoupons = viewModel.availableCoupons.collectAsLazyPagingItems()
    val unavailableCoupons = viewModel.usedCoupons.collectAsLazyPagingItems()

    // For example, if availableCount is 3 and usedCount is 1, the titles become the available
    // label followed by (3) and the unavailable label followed by (1).
    val tabArray =
        listOf("${stringResource(R.string.available_coupon)}($couponCount)", "${stringResource(R.string.unavailable_coupon)}($couponAmount)")
    // tabArray always has two entries, so the pager has pages 0 and 1, one for each tab.
    val pagerState = rememberPagerState { tabArray.size }

    // listMessage values are shown as toasts, and each one also triggers viewModel.reload.
    CouponCodeFlowCollector(
        viewModel = viewModel,
        onCouponCodeChanged = { showToastMessage(it) })

    // Error messages from listFailure are shown as toasts.
    CouponErrorFlowCollector(
        viewModel = viewModel,
        onCouponErrorReceived = { showToastMessage(it) })

    // The setter is passed in directly, so every discountText value, including null, replaces the
    // button text.
    CouponSelectionFlowCollector(
        viewModel = viewModel,
        couponCodeState = setCouponCode
    )

    // Error messages from applyFailure are shown as toasts as well.
    CouponAmountFlowCollector(
        viewModel = viewModel,
        onAmountErrorReceived = { showToastMessage(it) })

    // Applies the selected coupon, or clears the button text when none is selected.
    LaunchedEffect(selectedCoupon) {
        // The first composition runs this branch with null, which keeps the label null. After
        // that, each tap on a different coupon calls applyCoupon with that coupon's code.
        if (selectedCoupon != null) {
            viewModel.applyCoupon(selectedCoupon.code)
        } else {
            setCouponCode(null)
        }
    }

    // The bottom bar's onSizeChanged turns the button's pixel height into dp using density and
    // stores it in couponHeight, and that value feeds both pages.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.select_coupon),
                navigationIcon = R.drawable.ic_back,
                onBack = onFinish
            )
            AddCouponView { couponCode ->
                if (couponCode.isNotEmpty()) {
                    // Blank input is never sent to downloadCoupons, but the keyboard hides either
                    // way.
                    viewModel.downloadCoupons(couponCode)
                }
                // The controller can be null, and in that case nothing is hidden.
                keyboardController?.hide()
            }
            TabRowView(pagerState = pagerState, titles = tabArray)
        },
        bottomBar = {
            CouponButton(
                Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { size -> setCouponHeight(with(density) { size.height.toDp() }) },
                couponCode
            ) {
                // Nothing happens while no coupon is selected.
                selectedCoupon?.let { onClickAdaptButton(it) }
            }
        },
        loading = {
            LoadingView(isLoading = isLoading)
        }
    ) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            when (page) {
                // Tapping the code that is already selected clears the selection. Tapping any
                // other code replaces it: with X selected, tapping Y selects Y.
                0 -> AvailableCouponsView(
                    bottomInset = couponHeight,
                    lazyPagingItems = availableCoupons,
                    code = selectedCoupon?.code,
                    onCodeChanged = { couponCode, couponName ->
                        setSelectedCoupon(
                            if (selectedCoupon?.code == couponCode) null
                            else SelectedCouponData(couponCode, couponName)
                        )
                    }
                )

                // This page only lists coupons and offers no way to select one.
                1 -> UnavailableCouponsView(
                    bottomInset = couponHeight,
                    lazyPagingItems = unavailableCoupons
                )
            }
        }
    }
}

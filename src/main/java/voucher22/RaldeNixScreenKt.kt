/*
 * Shows a swipeable set of vouchers, one page per voucher, from a view model created for the given
 * parameter. The loading flag and voucher list are read as Compose state, so each new emission
 * recomposes the pager, the page counter and the spinner. Any event from the view model ends the
 * screen through onFinish, as the back arrow does. Click and link callbacks pass unchanged to each
 * page's content view.
 */
package voucher22

import activity.raldenix.views.RaldeNixContentView
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import app.voucher.RaldeNixParameter
import app.voucher.mobile.VoucherListViewModel
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * By default the view model comes from its Hilt assisted factory, fed with parameter; a caller
 * that passes its own view model skips that creation.
 */
@Composable
fun RaldeNixScreen(
    modifier: Modifier = Modifier,
    parameter: RaldeNixParameter,
    viewModel: VoucherListViewModel = hiltViewModel<VoucherListViewModel, VoucherListViewModel.Factory>(
        creationCallback = { factory -> factory.create(parameter) },
    ),
    onFinish: () -> Unit,
    onClickNorvoZa: (String, String, String) -> Unit,
    onShowImage: (url: String) -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
    handleLink: (String) -> Unit,
) {
    val isLoading by viewModel.isLoading.collectAsState()
    val vouchers by viewModel.vouchers.collectAsState()
    // The page count is a lambda that reads vouchers.size, so the pager follows the list as it
    // grows or shrinks.
    val pagerState = rememberPagerState(pageCount = { vouchers.size })

    // Keyed on Unit, this collector starts once when the screen enters composition; it ignores
    // each event's value.
    LaunchedEffect(Unit) {
        launch {
            viewModel.events.collect {
                onFinish()
            }
        }
    }

    LayoutScaffold(
        modifier = modifier,
        containerColor = AppTheme.colors.background,
        topBar = {
            ToolbarView(
                containerColor = Color.White,
                navigationIcon = DrawableResources.icBack,
                onBack = onFinish,
            )
        },
        overlay = {
            if (vouchers.size > 1) {
                // currentPage counts from zero, so the first of three vouchers shows 1/3.
                Text(
                    text = "${pagerState.currentPage + 1}/${vouchers.size}",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 20.dp, end = 30.dp),
                    color = AppTheme.colors.textPrimary,
                )
            }
            if (isLoading) {
                // Drawn in the overlay, the spinner sits above the pager while loading.
                SpinnerLoading()
            }
        },
    ) {
        HorizontalPager(
            state = pagerState,
        ) { page ->
            RaldeNixContentView(
                viewData = vouchers[page],
                onClickNorvoZa = onClickNorvoZa,
                onShowImage = onShowImage,
                onClickPhoneInquiry = onClickPhoneInquiry,
                onClickChatConsultation = onClickChatConsultation,
                handleLink = handleLink,
            )
        }
    }
}

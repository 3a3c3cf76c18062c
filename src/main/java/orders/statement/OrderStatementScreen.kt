package orders.statement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.res.StringIds
import app.res2.DrawableResources
import app.ui.collapse.LayoutScaffold
import content.orderStatementContentView
import ipconfig.AuthRepository
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * The view model is cached per ViewModelStoreOwner, so the factory runs only on first creation. A
 * later orderNumber for the same owner reuses the existing instance.
 */
@Composable
fun OrderStatementScreen(
    modifier: Modifier = Modifier,
    orderNumber: String,
    viewModel: AuthRepository = hiltViewModel<AuthRepository, AuthRepository.Factory>(
        creationCallback = { factory -> factory.create(orderNumber) },
    ),
    onFinish: () -> Unit,
) {
    val showBanner by viewModel.loading.collectAsState()
    val statement by viewModel.statement.collectAsState()

    // The toolbar always renders, so onFinish is reachable while loading. Content stays empty
    // until statement is non-null.
    LayoutScaffold(
        modifier = modifier,
        toolbar = {
            ToolbarView(
                startText = stringResource(StringIds.order_statement_title),
                startRes = DrawableResources.toolbar_start_icon,
                startClickAction = onFinish,
            )
        },
        banner = {
            if (showBanner)
                SpinnerLoading()
        },
        content = {
            statement?.let { orderStatementContentView(viewData = it) }
        },
    )
}

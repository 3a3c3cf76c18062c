/*
 * Shows the statement for one order. A ViewModel built through Hilt's assisted factory with the
 * order number supplies loading and statement flows. The screen collects these as Compose state
 * and places them in a scaffold with a toolbar, a spinner slot and a content slot, and the
 * toolbar's back action calls onFinish.
 */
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
import statementview.OrderStatementContentView
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

@Composable
fun OrderStatementScreen(
    modifier: Modifier = Modifier,
    orderNumber: String,
    viewModel: OrderStatementViewModel = hiltViewModel<OrderStatementViewModel, OrderStatementViewModel.Factory>(
        creationCallback = { factory -> factory.create(orderNumber) },
    ),
    onFinish: () -> Unit,
) {
    // The spinner is drawn only while loading is true, and it recomposes as the flow changes.
    val showBanner by viewModel.loading.collectAsState()
    // The content slot stays empty until statement becomes non-null.
    val statement by viewModel.statement.collectAsState()

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringIds.order_statement_title),
                navigationIcon = DrawableResources.toolbar_start_icon,
                onBack = onFinish,
            )
        },
        loading = {
            if (showBanner)
                SpinnerLoading()
        },
        content = {
            statement?.let { OrderStatementContentView(orderStatement = it) }
        },
    )
}

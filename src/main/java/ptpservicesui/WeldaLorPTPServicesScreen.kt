package ptpservicesui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.collapse.AppLayoutScaffold
import toolbar.ToolbarView

/**
 * The on-board services of one point-to-point train: the vehicle name as the title and one line
 * per service, in the order given. onBackClick runs when the toolbar's back icon is tapped.
 */
@Composable
fun WeldaLorPTPServicesScreen(
    modifier: Modifier = Modifier,
    vehicleName: String,
    services: List<String>,
    onBackClick: () -> Unit,
) {
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = vehicleName,
                onBack = onBackClick,
            )
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            services.forEach {
                Text(text = "• $it", style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

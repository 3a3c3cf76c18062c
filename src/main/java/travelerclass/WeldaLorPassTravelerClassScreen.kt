package travelerclass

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.collapse.AppLayoutScaffold
import kr.co.belrato.waug.R
import toolbar.ToolbarView

/**
 * The Rail Europe pass travel classes: standard (8 rows), comfort (9 rows) and premium (4 rows),
 * each a title followed by its rows in display order. onFinish runs when the toolbar's back icon
 * is tapped.
 */
@Composable
fun WeldaLorPassTravelerClassScreen(
    modifier: Modifier = Modifier,
    onFinish: () -> Unit,
) {
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.term_class_title),
                onBack = onFinish,
            )
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            ClassSection(
                title = stringResource(R.string.term_class_standard),
                rows = listOf(
                    R.string.term_class_standard_info_1,
                    R.string.term_class_standard_info_2,
                    R.string.term_class_standard_info_3,
                    R.string.term_class_standard_info_4,
                    R.string.term_class_standard_info_5,
                    R.string.term_class_standard_info_6,
                    R.string.term_class_standard_info_7,
                    R.string.term_class_standard_info_8,
                ),
            )
            // The resources spell comfort "comport".
            ClassSection(
                title = stringResource(R.string.term_class_comport),
                rows = listOf(
                    R.string.term_class_comport_info_1,
                    R.string.term_class_comport_info_2,
                    R.string.term_class_comport_info_3,
                    R.string.term_class_comport_info_4,
                    R.string.term_class_comport_info_5,
                    R.string.term_class_comport_info_6,
                    R.string.term_class_comport_info_7,
                    R.string.term_class_comport_info_8,
                    R.string.term_class_comport_info_9,
                ),
            )
            ClassSection(
                title = stringResource(R.string.term_class_premium),
                rows = listOf(
                    R.string.term_class_premium_info_1,
                    R.string.term_class_premium_info_2,
                    R.string.term_class_premium_info_3,
                    R.string.term_class_premium_info_4,
                ),
            )
        }
    }
}

@Composable
private fun ClassSection(title: String, rows: List<Int>) {
    Text(text = title, style = AppTheme.typography.subtitle, color = AppTheme.colors.textPrimary)
    Spacer(Modifier.height(8.dp))
    rows.forEach {
        Text(text = stringResource(it), style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
        Spacer(Modifier.height(4.dp))
    }
    Spacer(Modifier.height(20.dp))
}

package salepolicy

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
 * The Rail Europe pass discount policy: adult, children, youth and senior discounts, each a title
 * followed by its description lines. onBack runs when the toolbar's back icon is tapped.
 */
@Composable
fun WeldaLorPassSalePolicyScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
) {
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.term_rail_europe_sale_policy),
                onBack = onBack,
            )
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            PolicySection(
                title = stringResource(R.string.term_rail_europe_adapt_discount),
                lines = listOf(stringResource(R.string.term_rail_europe_adapt_discount_description)),
            )
            PolicySection(
                title = stringResource(R.string.term_rail_europe_children_discount),
                lines = listOf(
                    stringResource(R.string.term_rail_europe_children_discount_description_1),
                    stringResource(R.string.term_rail_europe_children_discount_description_2),
                    stringResource(R.string.term_rail_europe_children_discount_description_3),
                    stringResource(R.string.term_rail_europe_children_discount_description_4),
                    stringResource(R.string.term_rail_europe_children_discount_description_5),
                    stringResource(R.string.term_rail_europe_children_discount_description_6),
                ),
            )
            PolicySection(
                title = stringResource(R.string.term_rail_europe_youth_discount),
                lines = listOf(
                    stringResource(R.string.term_rail_europe_youth_discount_description_1),
                    stringResource(R.string.term_rail_europe_youth_discount_description_2),
                ),
            )
            PolicySection(
                title = stringResource(R.string.term_rail_europe_senior_discount),
                lines = listOf(stringResource(R.string.term_rail_europe_senior_discount_description)),
            )
        }
    }
}

@Composable
private fun PolicySection(title: String, lines: List<String>) {
    Text(text = title, style = AppTheme.typography.subtitle, color = AppTheme.colors.textPrimary)
    Spacer(Modifier.height(8.dp))
    lines.forEach {
        Text(text = it, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
        Spacer(Modifier.height(4.dp))
    }
    Spacer(Modifier.height(20.dp))
}

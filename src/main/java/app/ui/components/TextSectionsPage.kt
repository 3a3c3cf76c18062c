/*
 * Lays out titled text sections in one vertically scrolling column inside AppLayoutScaffold, with
 * ToolbarView as the top bar. Sections and their lines appear in list order with fixed gaps
 * between them.
 */
package app.ui.components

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
 * A scrolled page of text under a toolbar titled [title]: [sections] in display order, each a
 * title followed by its lines. onBack runs when the toolbar's back icon is tapped.
 */
@Composable
fun TextSectionsPage(
    modifier: Modifier = Modifier,
    title: String,
    onBack: () -> Unit,
    sections: List<Pair<String, List<String>>>,
) {
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = title,
                onBack = onBack,
            )
        },
    ) {
        // The padding comes after verticalScroll, so it sits inside the scrolled content and
        // scrolls along with the text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            // Each section gives the title, an 8 dp gap, then each line followed by 4 dp, then a
            // 20 dp gap. For example, a section with two lines gets 8 + 4 + 4 + 20 = 36 dp of
            // gaps. An empty list leaves only the padded, empty column.
            sections.forEach { (sectionTitle, lines) ->
                Text(text = sectionTitle, style = AppTheme.typography.subtitle, color = AppTheme.colors.textPrimary)
                Spacer(Modifier.height(8.dp))
                lines.forEach {
                    Text(text = it, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
                    Spacer(Modifier.height(4.dp))
                }
                // This gap also follows the last section, where it adds to the 16 dp bottom
                // padding.
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}

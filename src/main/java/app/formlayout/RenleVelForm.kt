/*
 * Lays out a centered, full-width form block in a column with 10dp spacing: a title, the caller's
 * content, an optional subtitle below that content, then optional extra content in the same column
 * scope. The footer is emitted after the column, not inside it. When a BringIntoViewRequester is
 * passed, it is attached to the column so the caller can scroll the whole block into view.
 */
package app.formlayout

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun RenleVelFormScaffold(
    modifier: Modifier = Modifier,
    validator: BringIntoViewRequester?,
    title: String,
    subtitle: String? = null,
    extraContent: (@Composable ColumnScope.() -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .then(
                validator?.let {
                    // With a null requester the chain falls back to a plain Modifier, so the
                    // column gets no bring-into-view behavior.
                    Modifier.bringIntoViewRequester(it)
                } ?: Modifier
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleStyle,
        )
        content()
        // The subtitle is skipped when null or empty, and it renders after the content, not under
        // the title.
        if (!subtitle.isNullOrEmpty()) {
            Text(
                text = subtitle,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.subtitleStyle,
            )
        }
        extraContent?.invoke(this)
    }

    // Being outside the column, the footer gets none of its spacing or centering; its placement
    // depends on the caller's parent layout.
    footer?.invoke()
}

/*
 * Builds a titled content section for a Compose screen: a full-width column with vertical padding
 * whose first child is a header row, followed by the caller's content. The header shows a one-line
 * title and, only when showMore is true, an underlined "+more" label that calls onClickMore. The
 * container passes title, flag and callback straight to the header and adds no state of its own.
 */
package ui.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.res2.StringResources
import app.typography.AppTheme

@Composable
fun SectionContainerView(
    modifier: Modifier = Modifier,
    title: String,
    showMore: Boolean,
    onClickMore: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The header comes first, so spacedBy(12.dp) also puts 12dp between it and the content.
        SectionHeaderView(
            title = title,
            showMore = showMore,
            onClickMore = onClickMore
        )

        // Content runs in the Column's ColumnScope, so callers can use column-only modifiers such
        // as weight.
        content()
    }
}

@Composable
fun SectionHeaderView(
    modifier: Modifier = Modifier,
    title: String,
    showMore: Boolean,
    onClickMore: () -> Unit
) {
    Row(
        modifier = modifier.padding(start = 16.dp, end = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title only the width left after the label, so a long title ends in
        // an ellipsis and does not push the label off the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppTheme.semanticColors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.title
        )

        // When false, neither the spacer nor the label is composed, and the title takes the full
        // row.
        if (showMore) {
            Spacer(Modifier.width(8.dp))

            // The padding follows roundedClickable in the chain, so the 6dp inset sits inside the
            // modified area.
            Text(
                text = "+" + stringResource(StringResources.more),
                modifier = Modifier
                    .roundedClickable(8.dp, onClick = onClickMore)
                    .padding(6.dp),
                color = AppTheme.semanticColors.textPrimary,
                style = AppTheme.typography.moreLabel.copy(textDecoration = TextDecoration.Underline)
            )
        }
    }
}

/*
 * Renders one point card in Compose. The top row holds a colored status badge, a one-line title
 * and the point amount, and a date line sits below it. The isMinus flag alone picks both the badge
 * background and its text color from the theme's minus or plus colors.
 */
package mypage.point.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppTheme as WaugTheme
import point.viewdata.PointCardViewData

@Composable
fun PointCardView(
    modifier: Modifier = Modifier,
    pointCard: PointCardViewData
) {
    // The caller's modifier comes first in the chain, and the 16.dp side padding is applied after
    // fillMaxWidth, so the content is inset within the full width.
    Column(
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Padding follows background in the chain, so the rounded colored background also
            // covers the 6.dp and 4.dp inset around the status text.
            Text(
                modifier = Modifier
                    .background(
                        color = if (pointCard.isMinus) WaugTheme.colors.minus else WaugTheme.colors.plus,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(start = 6.dp, end = 6.dp, top = 4.dp, bottom = 4.dp),
                text = pointCard.status,
                color = if (pointCard.isMinus) WaugTheme.colors.minusText else WaugTheme.colors.plusText,
                style = WaugTheme.typography.label
            )
            // weight(1f) gives the title only the width that the badge and point text leave. A
            // long title is therefore cut with an ellipsis instead of pushing the point amount out
            // of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = pointCard.title,
                color = WaugTheme.colors.primaryText,
                style = WaugTheme.typography.body,
                overflow = TextOverflow.Ellipsis, // ... 적용
                softWrap = false,
                maxLines = 1
            )
            Text(
                text = pointCard.point,
                color = WaugTheme.colors.primaryText,
                style = WaugTheme.typography.bodyBold,
            )
        }
        Text(
            text = pointCard.date,
            color = WaugTheme.colors.secondaryText,
            style = WaugTheme.typography.caption
        )
    }
}

/*
 * Draws the member's point summary from a PointInfoViewData in three blocks stacked 16 dp apart:
 * the current balance, a rounded box with the saved and used totals, and the guide lines. Every
 * amount arrives as a ready-made string, so nothing is formatted or computed here. The saved and
 * used rows share the private PointInfoRow, so their labels and values line up. No state is kept,
 * so a new info value simply redraws everything.
 */
package mypage.point.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import kr.co.belrato.waug.R
import point.viewdata.PointInfoViewData

/**
 * The member's point balance: the current points, a box with the saved and used totals, then the
 * guide lines (pointInfos, texts) as a bulleted list.
 */
@Composable
fun PointInfoView(
    modifier: Modifier = Modifier,
    info: PointInfoViewData
) {
    // The caller's modifier comes first in the chain, so any padding it carries sits outside this
    // 16/24 dp padding.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = stringResource(R.string.point_info_current),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )
            Text(
                text = info.currentPoint,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.headline
            )
        }
        // The background is applied before the padding, so the 8 dp rounded fill also covers the
        // 16 dp inner padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(8.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            PointInfoRow(label = stringResource(R.string.point_info_saved), value = info.savedPoint)
            PointInfoRow(label = stringResource(R.string.point_info_used), value = info.usedPoint)
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Each entry gets one row. An empty list leaves this column as a zero-height child,
            // and the outer 16 dp spacing before it still applies.
            info.pointInfos.forEach { line ->
                Row {
                    // The bullet is a separate Text, so a long guide line wraps within the
                    // remaining width and stays indented past the bullet.
                    Text(
                        text = "\u2022 ",
                        color = AppTheme.colors.textTertiary,
                        style = AppTheme.typography.caption
                    )
                    // The text is the entry's toString(), whatever type pointInfos holds.
                    Text(
                        text = line.toString(),
                        color = AppTheme.colors.textTertiary,
                        style = AppTheme.typography.caption
                    )
                }
            }
        }
    }
}

@Composable
private fun PointInfoRow(label: String, value: String) {
    // SpaceBetween across the full width pins the label to the left edge and the value to the
    // right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
        Text(text = value, color = AppTheme.colors.textPrimary, style = AppTheme.typography.bodyStrong)
    }
}

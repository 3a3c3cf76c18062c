/*
 * Draws a sideways-scrolling row of rounded text tabs and reports taps by index. MainTabRow keeps
 * no selection state: the caller passes selectedTab and updates it from onClickTab. Each
 * TabCellView picks its fill, border and text color from whether its index equals selectedTab.
 */
package ui.tabs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground as border
import app.ui.edgetoedge.roundedRippleClickable as clickable

@Composable
fun MainTabRow(
    modifier: Modifier = Modifier,
    tabs: List<String>,
    selectedTab: Int,
    onClickTab: (Int) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The row scrolls sideways so tabs wider than the screen stay reachable, and
        // rememberScrollState keeps the offset across recompositions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(
                    rememberScrollState()
                ),
        ) {
            // A selectedTab outside 0..lastIndex, such as -1, leaves every tab unselected, and an
            // empty list draws nothing.
            tabs.forEachIndexed { index, label ->
                TabCellView(
                    label = label,
                    selected = index == selectedTab,
                    onClick = { onClickTab(index) }
                )
                // Spacers go only between tabs, so three tabs get two 10.dp gaps and none after
                // the last.
                if (index != tabs.lastIndex) {
                    Spacer(modifier = Modifier.width(10.dp))
                }
            }
        }
    }
}

@Composable
private fun TabCellView(
    modifier: Modifier = Modifier,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val cornerRadius = 8.dp
    // Clickable and background come before padding, so the tap area and fill both include the
    // 14.dp by 10.dp inset around the label.
    Text(
        text = label,
        modifier = modifier
            .clickable(
                cornerRadius = cornerRadius,
                onClick = onClick,
            )
            .then(
                if (selected) {
                    modifier.border(
                        radius = cornerRadius,
                        backgroundColor = AppTheme.colors.mainRed4,
                    )
                } else {
                    modifier.border(
                        radius = cornerRadius,
                        backgroundColor = AppTheme.colors.grayScaleWhite,
                        borderColor = AppTheme.colors.grayScaleGray10,
                    )
                }
            )
            .padding(horizontal = 14.dp, vertical = 10.dp),
        color = if (selected) {
            AppTheme.colors.grayScaleGray80
        } else {
            AppTheme.colors.unselectedText
        },
        style = AppTheme.typography.bodyNMediumLink
    )
}

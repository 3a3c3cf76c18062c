/*
 * Lays out screen content as a full-height column with a 10dp divider-colored band across the top
 * and an inner column below it holding the caller's content. The inner column is padded 16dp on
 * the sides and 30dp top and bottom. Only the inner column uses verticalArrangement, which
 * defaults to 20dp gaps between children.
 */
package app.activity.scaffold

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * 상단 간격 아래에 콘텐츠를 세로로 배치하는 컴포저블.
 */
@Composable
fun ActivityContentScaffold(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(20.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier applies only to this outer column, with fillMaxHeight added after it.
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 윗 부분 간격
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.background.divider
        )

        // 아랫 부분 콘텐츠
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 16.dp, vertical = 30.dp),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Content runs in the inner ColumnScope, so its alignment and weight act inside the
            // padded area.
            content()
        }
    }
}

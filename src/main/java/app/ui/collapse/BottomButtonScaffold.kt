/*
 * Wraps bottom-pinned button content in a full-width panel with rounded top corners, a shadow and
 * fixed padding. It reports the panel's measured height so a caller can reserve matching space.
 */
package app.ui.collapse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.consumePointerEvents

/**
 * 하단 버튼 영역을 감싸는 Scaffold. 측정된 높이를 onPlaceholder 로 전달한다.
 * */
@Composable
fun BottomButtonScaffold(
    modifier: Modifier = Modifier,
    onPlaceholder: (Int) -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    // onSizeChanged comes first in the chain, so the reported pixel height includes the 20dp top
    // and bottom padding. It fires on the first layout and afterwards only when the size changes.
    // The unclipped shadow is drawn before the background, so it shows outside the rounded shape.
    Box(
        modifier = modifier
            .onSizeChanged { size ->
                onPlaceholder(size.height)
            }
            .fillMaxWidth()
            .consumePointerEvents()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(
                    topStart = 20.dp,
                    topEnd = 20.dp,
                ),
                clip = false,
            )
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(
                    topStart = 20.dp,
                    topEnd = 20.dp
                )
            )
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp
            )
    ) {
        content()
    }
}

package sortoption

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable

/**
 * The sort options of a bottom sheet, one row per label in list order, scrolled by [scrollState]
 * (the sheet's own state). The row at [selectedIndex] is drawn in the primary colour; tapping a
 * row reports its position to [onSelect].
 */
@Composable
fun ReviewSortOptionList(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(horizontal = 10.dp, vertical = 8.dp)
    ) {
        options.forEachIndexed { index, label ->
            Text(
                text = label,
                modifier = Modifier
                    .fillMaxWidth()
                    .roundedRippleClickable(radius = 12.dp) { onSelect(index) }
                    .padding(horizontal = 6.dp, vertical = 15.dp),
                color = if (index == selectedIndex) AppTheme.colors.primary else AppTheme.colors.text,
                style = AppTheme.typography.body
            )
        }
    }
}

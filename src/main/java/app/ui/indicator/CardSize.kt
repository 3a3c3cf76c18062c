package app.ui.indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/** Parts drawn over a card of a sideways pager. */
object CardSize {

    /**
     * The "current / total" page counter of a pager, on a rounded [indicatorColor] background with
     * corners of [indicatorSize]. [currentPage] counts from 1. With [onIndicatorClick], tapping it
     * reports the current page.
     */
    @Composable
    fun Indicator(
        modifier: Modifier = Modifier,
        currentPage: Int,
        pageCount: Int,
        indicatorColor: Color,
        indicatorSize: Dp,
        padding: PaddingValues,
        onIndicatorClick: ((Int) -> Unit)? = null,
    ) {
        val clickModifier = if (onIndicatorClick != null) {
            Modifier.clickable { onIndicatorClick(currentPage) }
        } else {
            Modifier
        }
        Text(
            text = "$currentPage / $pageCount",
            modifier = modifier
                .padding(padding)
                .background(indicatorColor, RoundedCornerShape(indicatorSize))
                .then(clickModifier)
                .padding(horizontal = 8.dp, vertical = 2.dp),
            color = Color.White,
            style = AppTheme.typography.caption,
        )
    }
}

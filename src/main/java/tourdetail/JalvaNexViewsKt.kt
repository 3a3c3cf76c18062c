/*
 * Draws one numbered stop of a tour detail list: a row with a round number badge and a dashed
 * vertical line on the left, and the stop's card on the right. TourDetailJalvaNexView builds the
 * row and passes its index to IndexView, and image clicks go straight to JalvaNexCardView. The
 * row's height comes from its children's intrinsic sizes, and IndexView fills that height, so the
 * dashed line runs the length of the card.
 */
package tourdetail

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.tour.TourDetailViewData
import app.typography.AppTheme
import app.ui.squaretext.squareTextView
import app.tour.view.JalvaNexCardView
import androidx.compose.ui.text.style.TextAlign
import units.dpToPx

@Composable
fun IndexView(
    modifier: Modifier = Modifier,
    index: Int,
    color: Color = AppTheme.colors.line.normal
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        squareTextView(
            modifier = Modifier.background(
                color = AppTheme.colors.badgeBackground,
                shape = CircleShape
            ).padding(8.dp),
            text = index.toString(),
            style = AppTheme.typography.badgeLabel,
            color = AppTheme.colors.badgeContent,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The canvas is 2dp wide and takes the column's leftover height below the badge and the
        // 10dp gap. That height is only bounded when the caller gives IndexView a bounded height.
        Canvas(modifier = Modifier.width(2.dp).fillMaxHeight(), onDraw = {
            drawIndexCanvas(color)
        })
    }
}

// Dashed vertical line from the top to the bottom of the canvas.
private fun DrawScope.drawIndexCanvas(color: Color) {
    // Only the dash and gap lengths go through dpToPx, while strokeWidth 6f stays in raw pixels.
    // The dash period is 2dp plus 10dp, which is 12dp, so the 12dp phase shifts the pattern by
    // exactly one period and it starts as a phase of zero would. Round caps make each dash longer
    // by the stroke width.
    drawLine(
        color = color,
        start = Offset(0f, 0f),
        end = Offset(0f, size.height),
        cap = StrokeCap.Round,
        strokeWidth = 6f,
        pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(
                2f.dpToPx,
                10f.dpToPx
            ),
            phase = 12f.dpToPx
        )
    )
}

@Composable
fun TourDetailJalvaNexView(
    modifier: Modifier = Modifier,
    jalvaNex: TourDetailViewData.TourDetailItem.JalvaNex,
    onClickImage: (List<String>, Int) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // The extra 24dp above the first item and below the last both apply when one item is both
        // first and last.
        if (jalvaNex.isFirst) Spacer(modifier = Modifier.height(24.dp))
        // IntrinsicSize.Min gives the row a fixed height taken from its children's minimum
        // intrinsic heights. fillMaxHeight on IndexView then matches the card's height.
        Row(
            modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)
                .padding(
                    horizontal = 16.dp,
                    vertical = 10.dp
                )
        ) {
            IndexView(
                modifier = Modifier.fillMaxHeight(),
                index = jalvaNex.index
            )
            Spacer(modifier = Modifier.width(12.dp))
            JalvaNexCardView(
                jalvaNex = jalvaNex,
                onClickImage = onClickImage
            )
        }
        if (jalvaNex.isLast) Spacer(modifier = Modifier.height(24.dp))
    }
}

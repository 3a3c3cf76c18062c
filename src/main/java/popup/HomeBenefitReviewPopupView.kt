/*
 * Draws a popup bubble with a message built from pointContents and a trailing icon, and a pointer
 * image below it at the end edge. Tapping the bubble calls onClick. Once the pointer has a size,
 * the composable reports the pointer's fixed end inset and its measured width to the caller. The
 * caller can use those two values to line the pointer up with a target.
 */
package popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import designsystem.R as DesignSystemR
import home.R
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import app.typography.AppTheme

// onPointerMeasured receives the pointer's end inset and its measured width.
@Composable
fun HomeBenefitReviewPopupView(
    modifier: Modifier = Modifier,
    pointContents: String,
    onPointerMeasured: (Dp, Dp) -> Unit,
    onClick: () -> Unit,
) {
    // Needed to convert the pixel width from onSizeChanged into Dp before calling
    // onPointerMeasured.
    val density = LocalDensity.current
    // Despite its name, this is used only as the pointer's end padding, and it is also the inset
    // passed to onPointerMeasured. It never sets a height.
    val height = 28.dp
    Column(modifier = modifier.height(IntrinsicSize.Min)
    ) {
        // The background comes before the clickable modifier so the press feedback is clipped to
        // the same 4dp shape. The padding comes after both, so the padded area is painted and
        // accepts taps.
        Row(modifier = Modifier
                .background(AppTheme.semanticColors.background.popup, RoundedCornerShape(4.dp))
                .clickableWithShape(RoundedCornerShape(4.dp), onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp)
                , horizontalArrangement = Arrangement.spacedBy(8.dp)
                , verticalAlignment = Alignment.CenterVertically)
        {
            Text(text = stringResource(R.string.home_benefit_review_popup_message, pointContents)
                    , style = AppTheme.typography.body
                    , color = AppTheme.semanticColors.text.onPopup)
            Icon(painter = painterResource(DesignSystemR.drawable.ic_popup_trailing)
                    , contentDescription = null
                    , tint = AppTheme.semanticColors.icon.onPopup
            )
        }
        // onSizeChanged sits after the padding, so it sees only the image's own size and not the
        // 28dp inset. It fires after layout and again on every size change. For example, 30px at
        // density 2 reports (28dp, 15dp).
        Image(modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = height)
                    .onSizeChanged { size ->
                        onPointerMeasured(height, with(density) { size.width.toDp() })
                    }
                , painter = painterResource(R.drawable.img_benefit_review_popup_pointer)
                , contentDescription = null
        )
    }
}

/*
 * Draws a hot place card as a fixed 108.dp wide clickable column with a circular image above the
 * centered place name, and reports taps through onClickSight.
 */
package app.ui.cyvizo3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.hotplace.HotPlaceCardViewData
import app.typography.AppTheme
import app.ui.components.Image
import app.ui.edgetoedge.roundedRippleClickable

/**
 * @param onClickSight 명소 카드 클릭
 */
@Composable
internal fun HotPlaceCardView(
    modifier: Modifier = Modifier,
    viewData: HotPlaceCardViewData,
    onClickSight: () -> Unit,
) {
    // The click modifier comes before padding, so the 12.dp rounded ripple and the touch area also
    // cover the 8.dp padding. The caller's modifier is applied first.
    Column(
        modifier = modifier
            .width(108.dp)
            .roundedRippleClickable(radius = 12.dp, onClick = onClickSight)
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the image whatever height is left in the column after the name and the
        // 10.dp gap. The circle clip is applied after sizing.
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(CircleShape),
            url = viewData.image
        )
        // Full width plus centered alignment keeps the name centered under the image, and long
        // names end with an ellipsis.
        Text(
            text = viewData.name,
            modifier = Modifier
                .fillMaxWidth(),
            color = AppTheme.colors.primary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = AppTheme.typography.title,
        )
    }

}

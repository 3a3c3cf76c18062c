/*
 * Draws a full-width header row with a fixed title and a tappable chip that reports taps through
 * onClickCheckNecessity. A Box overlays both texts, pinning the title to the vertical center at
 * the start edge and the chip to the center at the end edge, so neither position depends on the
 * other's width.
 */
package mivevan.ticketdetail.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import app.ui.edgetoedge.roundedRippleClickable
import resources.StringResources

@Composable
fun OfferDetailInfo(
    modifier: Modifier = Modifier,
    onClickCheckNecessity: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(
                horizontal = 16.dp,
                vertical = 40.dp,
            ),
    ) {
        Text(
            text = stringResource(StringResources.offerDetailTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleSmall,
            modifier = Modifier.align(Alignment.CenterStart)
        )
        // The 8dp rounded background and the ripple clickable come before padding, so both the
        // fill and the touch area cover the full padded chip. The ripple's corner radius matches
        // the 8dp shape.
        Text(
            text = stringResource(StringResources.checkNecessity),
            color = AppTheme.colors.textTertiary,
            style = AppTheme.typography.label,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .background(
                    shape = RoundedCornerShape(8.dp),
                    color = AppTheme.colors.highlight,
                )
                .roundedRippleClickable(
                    cornerRadius = 8.dp,
                    onClick = onClickCheckNecessity,
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
}

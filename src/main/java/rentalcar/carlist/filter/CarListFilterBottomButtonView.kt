/*
 * Draws a full-width white bottom bar with two equal-width text buttons, reset and apply,
 * separated by a 10dp gap. Each button passes its tap to the callback the caller supplies. On each
 * button the background comes first, then the click handling, then the padding. Because the
 * padding is applied last, the border, the ripple and the touch area all include the button's
 * inner padding.
 */
package rentalcar.carlist.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources.R
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

@Composable
fun CarListFilterBottomButtonView(
    modifier: Modifier = Modifier,
    onClickReset: () -> Unit,
    onClickApply: () -> Unit,
) {

    // Only the top-start and bottom-start corners are rounded, to 20dp. The padding comes after
    // the background, so the white fill covers the padded area too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.white,
                shape = RoundedCornerShape(topStart = 20.dp, bottomStart = 20.dp)
            )
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both buttons use weight(1f), so they split the width left after the row padding and the
        // spacer. For example, a 360dp row has 360 − 32 − 10 = 318dp left, which gives each button
        // 159dp.
        Text(
            text = stringResource(R.string.reset),
            modifier = Modifier
                .weight(1f)
                .backgroundWithBorder(
                    radius = 12.dp,
                    backgroundColor = AppTheme.colors.white,
                    borderColor = AppTheme.colors.borderGray
                )
                .roundedRippleClickable(
                    radius = 12.dp,
                    click = onClickReset
                )
                .padding(horizontal = 14.dp, vertical = 16.dp),
            color = AppTheme.colors.blackTitle,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button,
        )

        // This fixed gap is subtracted before the weights share out the remaining width.
        Spacer(modifier = Modifier.width(10.dp))

        // The apply button is filled with the primary color and uses white text. Unlike the reset
        // button, no border color is passed.
        Text(
            text = stringResource(R.string.apply),
            modifier = Modifier
                .weight(1f)
                .backgroundWithBorder(
                    radius = 12.dp,
                    backgroundColor = AppTheme.colors.primary
                )
                .roundedRippleClickable(
                    radius = 12.dp,
                    click = onClickApply
                )
                .padding(horizontal = 14.dp, vertical = 16.dp),
            color = AppTheme.colors.white,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button,
        )

    }
}

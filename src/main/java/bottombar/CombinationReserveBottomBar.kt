package bottombar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.typography.AppTheme
import button.BoxButtonView
import button.ButtonSize
import kr.co.belrato.waug.R

/**
 * The combination reservation's bottom bar: the total price row above one confirm button
 * ([TotalPriceBottomBar]).
 * isValid only changes the button's look; taps always reach onClickSubmit, which decides what a
 * tap on an incomplete selection does.
 */
@Composable
fun CombinationReserveBottomBar(
    modifier: Modifier = Modifier,
    isValid: Boolean,
    totalPrice: String,
    onHeightChanged: (Dp) -> Unit,
    onClickSubmit: () -> Unit,
) {
    TotalPriceBottomBar(modifier = modifier, totalPrice = totalPrice, onHeightChanged = onHeightChanged) {
        // Always clickable, unlike a disabled ActionButton2: a tap on an incomplete selection
        // must still reach onClickSubmit. isValid only switches the colours.
        BoxButtonView(
            modifier = Modifier.fillMaxWidth(),
            buttonSize = ButtonSize.Large,
            isSelected = isValid,
            isBorder = true,
            text = stringResource(R.string.btn_confirm),
            backgroundColor = if (isValid) AppTheme.colors.textPrimary else AppTheme.colors.disabledBackground,
            borderColor = if (isValid) AppTheme.colors.textPrimary else AppTheme.colors.disabledBackground,
            labelColor = if (isValid) AppTheme.colors.background else AppTheme.colors.disabledText,
            onClick = onClickSubmit
        )
    }
}

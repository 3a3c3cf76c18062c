package bottombar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.collapse.BottomButtonScaffold
import button.BoxButtonView
import button.ButtonSize
import kr.co.belrato.waug.R

/**
 * The combination reservation's bottom bar: the total price row above one confirm button.
 * isValid only changes the button's look; taps always reach onClickSubmit, which decides what a
 * tap on an incomplete selection does. The bar reports its measured height through onHeightChanged.
 */
@Composable
fun CombinationReserveBottomBar(
    modifier: Modifier = Modifier,
    isValid: Boolean,
    totalPrice: String,
    onHeightChanged: (Dp) -> Unit,
    onClickSubmit: () -> Unit,
) {
    // Read during composition: the size callback runs outside it.
    val density = LocalDensity.current
    BottomButtonScaffold(
        modifier = modifier,
        onPlaceholder = { height: Int ->
            with(density) { onHeightChanged(height.toDp()) }
        },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.totalPriceLabel),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body
                )
                Text(
                    text = totalPrice,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title,
                    textAlign = TextAlign.End
                )
            }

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
}

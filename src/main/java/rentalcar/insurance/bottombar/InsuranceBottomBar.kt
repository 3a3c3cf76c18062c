package rentalcar.insurance.bottombar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.ui.button.ActionButton2
import bottombar.TotalPriceBottomBar
import button.ButtonSize
import kr.co.belrato.waug.R

/**
 * The insurance step's bottom bar: the total [price] above the order button, which takes taps only
 * while [enabled] ([TotalPriceBottomBar]).
 */
@Composable
fun InsuranceBottomBar(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    price: String,
    onHeightChanged: (Dp) -> Unit,
    onClick: () -> Unit,
) {
    TotalPriceBottomBar(modifier = modifier, totalPrice = price, onHeightChanged = onHeightChanged) {
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            enabled = enabled,
            text = stringResource(R.string.btn_confirm),
            // ActionButton2 only greys out; the tap is dropped here while not enabled.
            onClick = { if (enabled) onClick() }
        )
    }
}

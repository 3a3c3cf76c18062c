/*
 * Shows an adult guest count stepper on a rounded surface card by passing titles, the count and
 * button rules to SelectGuestCountView. Each step reports the new count upward.
 */
package ui.guestcount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import app.res3.StringRes
import app.typography.AppTheme
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier

@Composable
fun SelectAdultCountView(
    modifier: Modifier = Modifier,
    count: Int,
    onChangeAdultCount: (Int) -> Unit
) {
    // Background comes before padding, so the 20dp inset sits inside the coloured rounded card.
    val modifierExtension =
        modifier
            .background(
                AppTheme.colors.surface,
                RoundedCornerShape(20.dp)
            )
            .padding(20.dp)

    SelectGuestCountView(
        modifier = modifierExtension,
        title = stringResource(StringRes.adultCountTitle),
        subTitle = stringResource(StringRes.adultCountDescription),
        count = count,
        increaseEnabled = count < 10,
        decreaseEnabled = count > 1,
        onClickDecrease = { onChangeAdultCount(count - 1) },
        onClickIncrease = { onChangeAdultCount(count + 1) }
    )
}

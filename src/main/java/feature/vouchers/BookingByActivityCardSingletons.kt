/*
 * Holds composable lambdas as fields of a singleton object, so each is created once and reused
 * wherever it is referenced: two icon contents for a button's RowScope slot, and a preview of the
 * booking card with sample data.
 */
package feature.vouchers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import icons.R
import app.typography.AppTheme
import viewdata.sample

object BookingByActivityCardSingletons {
    /**
     * Draws the primary card-action icon, tinted with the theme's button text colour; a null
     * content description marks it as decorative for accessibility services.
     */
    val buttonLabelOne: @Composable RowScope.() -> Unit = {
        Icon(
            painterResource(R.drawable.ic_card_action_primary),
            contentDescription = null,
            tint = AppTheme.semanticColors.button.text
        )
    }
    /**
     * Same as buttonLabelOne, but with the secondary card-action drawable.
     */
    val buttonLabelTwo: @Composable RowScope.() -> Unit = {
        Icon(
            painterResource(R.drawable.ic_card_action_secondary),
            contentDescription = null,
            tint = AppTheme.semanticColors.button.text
        )
    }
    /**
     * Preview card built from the sample item with isCombinedWithRenbevan set and every callback a
     * no-op.
     */
    val cardPreview: @Composable () -> Unit = {
        val item = sample().copy(isCombinedWithRenbevan = true)
        BookingByActivityCard(
            viewData = item,
            onClickOrder = {},
            onClickViewVoucher = {},
            onClickAddCalendar = { _, _, _ -> }
        )
    }
}

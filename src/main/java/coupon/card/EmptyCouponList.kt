/*
 * Fills the list's width with 48dp above and below and centers one line of the coupon_list_empty
 * text in the subText color.
 */
package coupon.card

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import kr.co.belrato.waug.R

/**
 * Shown in place of the coupon cards when a coupon list has no items.
 */
@Composable
fun EmptyCouponList(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so the full width and padding are added on top of it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 48.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.coupon_list_empty),
            color = AppTheme.colors.subText,
            style = AppTheme.typography.subtitle,
        )
    }
}

/*
 * Draws a one-row toolbar with a back icon, a rounded search field that works as a single tappable
 * button, and a cart icon. It keeps no state. Every tap is reported upward through the onFinish,
 * onClickSearch and onClickCart callbacks, and the cart number comes from the caller's cartCount.
 */
package app.area.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import aq.AreaStringIds
import Sj.CartIconView as CartIcon
import app.res2.DrawableResources
import app.ui.edgetoedge.rippleClickable
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun AreaToolbarView(
    modifier: Modifier = Modifier,
    cartCount: Int,
    onFinish: () -> Unit,
    onClickSearch: () -> Unit,
    onClickCart: () -> Unit,
) {
    // The background is applied before the padding, so the primary colour also fills the 16dp
    // horizontal and 8dp vertical inset around the children.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundPrimary)
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Tapping the back icon calls onFinish, with a circular ripple.
        Icon(
            painter = painterResource(DrawableResources.ic_back),
            contentDescription = null,
            modifier = Modifier
                .rippleClickable(
                    shape = CircleShape,
                    onClick = onFinish
                ),
            tint = AppTheme.colors.iconPrimary
        )
        // weight(1f) lets the search field take all the width left after the back icon, spacer and
        // cart icon. Background and border share the same 12dp rounding. Because the clickable
        // comes before the inner padding, the ripple and the touch area cover the whole padded
        // field.
        Row(
            modifier = Modifier
                .weight(1f)
                .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(12.dp))
                .border(1.dp, AppTheme.colors.borderPrimary, RoundedCornerShape(12.dp))
                .roundedRippleClickable(
                    radius = 12.dp,
                    onClick = onClickSearch,
                )
                .padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) together with a single ellipsized line stops a long hint from pushing the
            // search icon out of the field.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(AreaStringIds.search_hint),
                color = AppTheme.colors.textHint,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.bodyMedium
            )
            Icon(
                painter = painterResource(DrawableResources.ic_search),
                contentDescription = null,
                tint = AppTheme.colors.iconPrimary
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        // The cart icon receives cartCount and onClickCart exactly as the caller passed them.
        CartIcon(
            count = cartCount,
            color = AppTheme.colors.iconPrimary,
            onClickCart = onClickCart
        )
    }
}

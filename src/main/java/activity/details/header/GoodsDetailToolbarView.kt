/*
 * Builds a toolbar by handing its subtitle, scroll state and back action to
 * ToolbarForStatusManagementView. It also supplies a trailing lambda that lays out search, share
 * and cart actions. That lambda receives a tint from the shared toolbar, and every one of the
 * three actions applies it.
 */
package activity.details.header

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import ui.loading.clickableWithoutRipple
import toolbar.ToolbarForStatusManagementView
import cart.CartIcon

@Composable
fun GoodsDetailToolbarView(
    modifier: Modifier = Modifier,
    cartCount: Int,
    subtitle: Int,
    scrollState: ScrollState,
    onFinish: () -> Unit,
    onClickSearch: () -> Unit,
    onClickShare: () -> Unit,
    onClickCart: () -> Unit
) {
  // The lambda's tint parameter is provided by the surrounding toolbar, so the action icons take
  // their colour from it rather than choosing one here.
  ToolbarForStatusManagementView(
      modifier = modifier,
      subtitle = subtitle,
      scrollState = scrollState,
      onFinish = onFinish) { tint ->
        Icon(
            painter = painterResource(DrawableResources.searchIcon),
            contentDescription = null,
            modifier =
                Modifier.clickableWithoutRipple(CircleShape, onClick = onClickSearch)
                    .padding(6.dp),
            tint = tint)
        // A 10dp gap separates each action. The 6dp padding on each icon comes after its click
        // modifier, so the tappable area includes that padding.
        Spacer(modifier = Modifier.width(10.dp))
        Icon(
            painter = painterResource(DrawableResources.shareIcon),
            contentDescription = null,
            modifier =
                Modifier.clickableWithoutRipple(CircleShape, onClick = onClickShare)
                    .padding(6.dp),
            tint = tint)
        Spacer(modifier = Modifier.width(10.dp))
        // The cart count is passed straight through, and CartIcon gets the same tint so it matches
        // the two icons before it.
        CartIcon(count = cartCount, tint = tint, onClick = onClickCart)
      }
}

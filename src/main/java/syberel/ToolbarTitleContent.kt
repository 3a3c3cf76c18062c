/*
 * Fills the toolbar's trailing slot with the cart icon, passing the count and click callback
 * through unchanged.
 */
package syberel

import androidx.compose.runtime.Composable
import Sj.CartIconView

@Composable
internal fun ToolbarTitleContent(
    onClickCart: () -> Unit,
    cartCount: Int,
) {
    CartIconView(
        count = cartCount,
        onClickCart = onClickCart,
    )
}

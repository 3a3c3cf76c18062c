/*
 * Renders the cart as one lazy list with two optional sections, Renbevan first and activity
 * second, each made of a header, a thin divider and one row per card. Each row's checkbox state
 * comes from selectedCartIds, and row taps pass the card's cartId or activityId to the caller's
 * callbacks. Selection therefore lives outside this composable, and the list redraws only when the
 * caller passes new lists.
 */
package app.cart3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.cart.ui.CartActivityCardView
import app.order4.OrderItem
import app.typography.AppTheme
import cart.header.CartActivityHeaderView
import torsabex.CartTorsaBexView
import cart.renbevanHeader.CartRenbevanHeaderView

/**
 * Draws the Renbevan section above the activity section; a section with no cards is skipped
 * entirely.
 */
@Composable
fun CartContentView(
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
    renbevanInfos: List<OrderItem.RenbevanItem>,
    activityInfos: List<OrderItem.ActivityItem>,
    selectedCartIds: List<Long>,
    cartByRenbevanCards: List<OrderItem.RenbevanItem>,
    cartByActivityCards: List<OrderItem.ActivityItem>,
    onClickRemove: (cartId: Long) -> Unit,
    onClickCartItem: (cartId: Long) -> Unit,
    onClickArea: (renbevanId: Long) -> Unit,
    onClickActivity: (activityId: Long) -> Unit,
    onUpdateOrderable: (Long, Boolean) -> Unit
) {
    // bottomPadding is applied as contentPadding, so it adds scrollable space after the last item
    // instead of shrinking the visible area.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(bottom = bottomPadding)
    ) {
        // The header is built from renbevanInfos, yet whether it appears depends only on
        // cartByRenbevanCards.
        if (cartByRenbevanCards.isNotEmpty()) {
            item {
                CartRenbevanHeaderView(
                    orderItems = renbevanInfos
                )
            }
            item {
                Divider(
                    thickness = 1.dp,
                    color = AppTheme.semanticColors.background().divider(),
                )
            }
            // Keying rows by cartId keeps each row's state attached to its cart entry when entries
            // are removed or reordered. Keys must be unique across the whole LazyColumn, so a
            // cartId repeated in either list, or shared by both lists, throws.
            items(
                count = cartByRenbevanCards.size,
                key = { idx -> cartByRenbevanCards[idx].cartId }
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The lambda's index points into cartByRenbevanCards, and checked is a linear
                    // lookup in selectedCartIds.
                    val item = cartByRenbevanCards[it]
                    // Check and remove are bound to this card's cartId here, while onClickRoute
                    // and onUpdateOrderable are passed through unchanged, so the card view
                    // supplies their arguments.
                    CartTorsaBexView(
                        orderItem = item,
                        checked = selectedCartIds.contains(item.cartId),
                        onClickCheck = { onClickCartItem(item.cartId) },
                        onClickRemove = { onClickRemove(item.cartId) },
                        onClickRoute = onClickArea,
                        onUpdateOrderable = onUpdateOrderable
                    )
                    // The thick divider goes only between cards. With three cards, indices 0 and 1
                    // get one and index 2 does not, so no gap is left before the next section.
                    if (it != cartByRenbevanCards.lastIndex) {
                        Divider(
                            thickness = 10.dp,
                            color = AppTheme.semanticColors.background().divider(),
                        )
                    }
                }
            }
        }
        // As in the first section, cartByActivityCards decides whether the section appears, while
        // activityInfos fills the header.
        if (cartByActivityCards.isNotEmpty()) {
            item {
                CartActivityHeaderView(
                    orderItems = activityInfos
                )
            }
            item {
                Divider(
                    thickness = 1.dp,
                    color = AppTheme.semanticColors.background().divider(),
                )
            }
            items(
                count = cartByActivityCards.size,
                key = { idx -> cartByActivityCards[idx].cartId }
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    val item = cartByActivityCards[it]
                    // A tap on the activity reports activityId, not cartId, and this card has no
                    // orderable callback.
                    CartActivityCardView(
                        orderItem = item,
                        checked = selectedCartIds.contains(item.cartId),
                        onClickCheck = { onClickCartItem(item.cartId) },
                        onClickRemove = { onClickRemove(item.cartId) },
                        onClickActivity = { onClickActivity(item.activityId) }
                    )
                    // This uses the same between-cards rule as the Renbevan rows.
                    if (it != cartByActivityCards.lastIndex) {
                        Divider(
                            thickness = 10.dp,
                            color = AppTheme.semanticColors.background().divider(),
                        )
                    }
                }
            }
        }
    }
}

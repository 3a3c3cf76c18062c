/*
 * Holds one order tab's paged order history items, their total count, and the text shown when the
 * tab is empty.
 */
package activity.orders.list

import androidx.paging.compose.LazyPagingItems
import order.history.OrderHistoryModel as DefaultOrderModel

data class OrderTabData(
    val items: LazyPagingItems<DefaultOrderModel>,
    val totalCount: Int,
    val emptyMessage: String
)

/*
 * Lists every room price of a RoomPrices value in a padded column, drawing each with RoomPriceView
 * and putting a divider between neighbours. Each item's lambdas capture their own roomPrice and
 * pass it to two private helpers. The helpers unpack what the caller's callbacks take: the room,
 * agent and agent price ids for detail, or the booking parameter string for booking. An empty list
 * draws only the empty padded column.
 */
package accommodation.detail.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import accommodation.detail.AccommodationDetail.RoomPrices
import accommodation.detail.AccommodationDetail.RoomPrices.RoomPrice
import app.typography.AppTheme

@Composable
internal fun RoomPricesView(
    modifier: Modifier = Modifier,
    roomPrices: RoomPrices,
    color: Long,
    onClickRoomDetail: (roomId: String, agentId: String, agentPriceId: String) -> Unit,
    onCreateBooking: (bookingParameter: String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp, horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With three prices, indices 0 and 1 satisfy idx < 2 and get a divider, while index 2 does
        // not.
        roomPrices.roomPrices.forEachIndexed { idx, roomPrice ->
            RoomPriceView(
                roomPrice = roomPrice,
                color = color,
                onClickRoomDetail = {
                    onRoomDetailClick(onClickRoomDetail, roomPrice)
                },
                onCreateBooking = {
                    onBookingClick(onCreateBooking, roomPrice)
                }
            )
            // No divider after the last room price
            if (idx < roomPrices.roomPrices.size - 1) {
                Divider(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp),
                    color = AppTheme.semanticColors.line.divider
                )
            }
        }
    }
}
/**
 * Converts the item into the three-id form the detail callback takes, passing the ids in room,
 * agent, agent price order.
 */
private fun onRoomDetailClick(
    onClickRoomDetail: (roomId: String, agentId: String, agentPriceId: String) -> Unit,
    roomPrice: RoomPrice
) {
    onClickRoomDetail(roomPrice.roomId, roomPrice.agentId, roomPrice.agentPriceId)
}
private fun onBookingClick(
    onCreateBooking: (bookingParameter: String) -> Unit,
    roomPrice: RoomPrice
) {
    onCreateBooking(roomPrice.bookingParameter)
}

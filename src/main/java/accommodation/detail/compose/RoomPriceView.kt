/*
 * Renders one room price as a card: a tappable block with the room image and description, then a
 * row of two equal-width buttons. RoomPriceView is the public entry and hands the upper block to
 * the private InfoView. The room-detail callback is wired to both that block and the first button,
 * so either one opens the same detail. Only the second button starts a booking. The color value
 * passes through unchanged to the description view.
 */
package accommodation.detail.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import accommodation.detail.AccommodationDetail.RoomPrices.RoomPrice
import app.ui.accommodation.RoomPriceDescriptionView
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.image.NetworkImage
import app.res3.R
import button.ButtonSize
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Padding is applied after the click modifier, so the ripple and tap area also cover the 8dp inset
 * around the content.
 */
@Composable
private fun InfoView(
    modifier: Modifier = Modifier,
    roomPrice: RoomPrice,
    color: Long,
    onClickRoomDetail: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .roundedRippleClickable(
                8.dp,
                onClick = onClickRoomDetail
            )
            .padding(8.dp)
            ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Height follows from width at a ratio of 1.57 to 1, so a 314dp-wide image is drawn 200dp
        // tall (314 / 1.57).
        NetworkImage(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .aspectRatio(1.57f),
            url = roomPrice.image
        )
        Spacer(modifier = Modifier.height(16.dp))
        RoomPriceDescriptionView(description = roomPrice.description, color = color)
    }
}
@Composable
fun RoomPriceView(
    modifier: Modifier = Modifier,
    roomPrice: RoomPrice,
    color: Long,
    onClickRoomDetail: () -> Unit,
    onCreateBooking: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InfoView(
            roomPrice = roomPrice,
            color = color,
            onClickRoomDetail = onClickRoomDetail
        )
        // Each button has weight 1, so the width left after 8dp of padding on each side and the
        // 10dp gap is split evenly between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ActionButton(
                modifier = Modifier.weight(1.0f),
                text = stringResource(id = R.string.room_detail),
                size = ButtonSize.Medium,
                onClick = onClickRoomDetail
            )
            ActionButton2(
                modifier = Modifier.weight(1.0f),
                text = stringResource(id = R.string.create_booking),
                size = ButtonSize.Medium,
                onClick = onCreateBooking
            )
        }
    }
}

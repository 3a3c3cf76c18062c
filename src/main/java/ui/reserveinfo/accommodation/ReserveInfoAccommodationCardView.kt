/*
 * Renders a reservation summary card for one accommodation: an 84dp rounded thumbnail beside a
 * text column, with a detail block from reserveInfoCardInfoView below them. The outer column and
 * the row fill the available width. The text column takes the width left after the image and the
 * 16dp gap, through weight(1F). The view holds no state and handles no clicks; it reads every
 * value from the given ReservationItem.Accommodation.
 */
package ui.reserveinfo.accommodation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.reserve.model.ReservationItem
import app.reserveinfo2.ReserveInfoCardInfoView as reserveInfoCardInfoView
import app.typography.AppTheme
import app.ui.components.Image

@Composable
fun ReserveInfoAccommodationCardView(
    modifier: Modifier = Modifier,
    accommodation: ReservationItem.Accommodation,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // clip comes before background, so the placeholder colour is drawn within the 8dp
            // rounded corners behind the image.
            Image(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppTheme.colors.placeholder)
                    .size(84.dp),
                url = accommodation.image,
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                modifier = Modifier
                    .weight(1F),
            ) {
                // Only the name is limited, to two lines with an ellipsis. The room, address and
                // capacity texts have no maxLines and can wrap freely.
                Text(
                    text = accommodation.name,
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.title,
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(text = accommodation.room, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
                Spacer(modifier = Modifier.height(6.dp))
                Text(text = accommodation.address, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
                Spacer(modifier = Modifier.height(6.dp))
                Text(text = accommodation.capacityInfo, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
            }
        }
        // A 20dp gap separates the header row from the detail block below it.
        Spacer(modifier = Modifier.height(20.dp))
        reserveInfoCardInfoView(reserveInfoCardInfo = accommodation.reserveInfoCardInfo)
    }
}

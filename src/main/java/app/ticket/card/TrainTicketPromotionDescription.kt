/*
 * Shows a promotion message as a full-width rounded banner, with a tinted icon followed by the
 * text on one row. The background, border, icon tint and text colour all come from the promotion
 * theme colours. The caller supplies only the text and an optional modifier.
 */
package app.ticket.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resources.TrainIconResIds
import app.typography.AppTheme
import app.ui.edgetoedge.backgroundWithBorder as roundedBackground

@Composable
fun TrainTicketPromotionDescription(
    modifier: Modifier = Modifier,
    promotionDescription: String
) {
    // The caller's modifier is applied first, then full width, background and border, and then
    // padding, so the padding shrinks the content area inside the border rather than outside it.
    Row(
        modifier = modifier.fillMaxWidth()
            .roundedBackground(
                radius = 12.dp,
                backgroundColor = AppTheme.colors.promotionBackground,
                borderColor = AppTheme.colors.promotionBorder
            )
            .padding(start = 14.dp, end = 18.dp)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it and read only the text.
        Icon(
            painter = painterResource(TrainIconResIds.promotionIcon),
            contentDescription = null,
            tint = AppTheme.colors.promotionContent
        )

        // This keeps an 8dp gap between the icon and the text, and the row centres both
        // vertically.
        Spacer(Modifier.width(8.dp))

        Text(
            text = promotionDescription,
            color = AppTheme.colors.promotionContent,
            style = AppTheme.typography.bodySmall,
        )
    }
}

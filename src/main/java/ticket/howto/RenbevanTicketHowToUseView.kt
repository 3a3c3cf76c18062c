/*
 * Draws a rounded card that explains how to use a ticket: a fixed section title, then a column of
 * bullet lines built from the infos list in the view data. The outer column supplies the surface
 * background, the 20 dp corners and the inner padding. The inner column stacks the bullets with 4
 * dp gaps. Each entry becomes text through toString(), so the entry type decides what each line
 * reads.
 */
package ticket.howto

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.bulletText
import app.ui.components.TextStyleType
import app.typography.AppTheme
import strings.BookingStringRes
import ticket.RenbevanTicketViewData

/**
 * Card showing how to use a Renbevan ticket: a title, then one bullet line per entry in
 * howToUse.infos.
 */
@Composable
fun RenbevanTicketHowToUseView(modifier: Modifier = Modifier, howToUse: RenbevanTicketViewData.HowToUse) {
    // The background is applied before the padding, so the rounded colored shape also covers the
    // padding area, and the 24 dp horizontal and 30 dp vertical insets sit inside the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.surface,
                shape = RoundedCornerShape(20.dp)
            )
            .padding(
                horizontal = 24.dp,
                vertical = 30.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title comes from a fixed string resource, not from howToUse, so it is the same for
        // every ticket.
        Text(
            text = stringResource(id = BookingStringRes.howToUseTitle),
            style = AppTheme.typography.sectionTitle(),
            color = AppTheme.colors.textPrimary()
        )

        // This sets the 16 dp gap between the title and the first bullet; the inner column's 4 dp
        // spacing applies only between bullets.
        Spacer(modifier = Modifier.height(16.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Bullets follow the list order. An empty infos list leaves the inner column blank, so
            // the card shows only the title and the spacer.
            howToUse.infos.forEach { item ->
                bulletText(
                    style = TextStyleType.Body2R22,
                    text = item.toString(),
                    bulletColor = AppTheme.colors.bullet,
                    textColor = AppTheme.colors.textSecondary()
                )
            }
        }
    }
}

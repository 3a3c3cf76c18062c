/*
 * Draws one rounded card for a customer-center value. Every text comes either from string
 * resources or from the two fields of customerCenter. Both buttons only forward taps to the
 * caller's lambdas. The card therefore holds no state of its own and reads nothing but its
 * arguments and the theme.
 */
package syvoto

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import button.ButtonSize
import ticket.RenbevanTicketViewData

/**
 * The ticket's customer-center card: a title, the support phone number and business hours as given
 * (already formatted), then the phone and chat buttons side by side.
 */
@Composable
fun syvoToView(
    modifier: Modifier = Modifier,
    customerCenter: RenbevanTicketViewData.CustomerCenter,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
) {
    // The background shape is applied before the padding, so the 24 dp sides and 30 dp top and
    // bottom lie inside the rounded surface; with the order swapped, the padding would sit outside
    // the colour.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.surface,
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 24.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The outer column spaces its three blocks (title, bullet lines, buttons) 16 dp apart.
        Text(
            text = stringResource(StringIds.customerCenterTitle),
            color = AppTheme.colors.title,
            style = AppTheme.typography.subtitle
        )

        // A nested column keeps the two bullet lines only 4 dp apart, tighter than the card's 16
        // dp spacing between blocks.
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The phone number and the business hours share the same style and colours, so
            // changing the look of one means changing both calls.
            bulletText(
                style = TextStyleType.Body2R22,
                text = customerCenter.supportPhoneNumber,
                textColor = AppTheme.colors.textSecondary,
                bulletColor = AppTheme.colors.textPrimary
            )
            bulletText(
                style = TextStyleType.Body2R22,
                text = customerCenter.businessHour,
                textColor = AppTheme.colors.textSecondary,
                bulletColor = AppTheme.colors.textPrimary
            )
        }

        // Both buttons have equal weights, so each takes half of the width left after the spacer,
        // whatever the length of its label.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ActionButton(
                modifier = Modifier.weight(1f),
                enabled = true,
                text = stringResource(StringIds.phoneInquiry),
                size = ButtonSize.Medium,
                onClick = onClickPhoneInquiry
            )
            // The spacer has a fixed width and no weight, so it is measured first and the two
            // weighted buttons split the rest.
            Spacer(modifier = Modifier.width(8.dp))
            ActionButton(
                modifier = Modifier.weight(1f),
                enabled = true,
                text = stringResource(StringIds.chatConsultation),
                size = ButtonSize.Medium,
                onClick = onClickChatConsultation
            )
        }
    }
}

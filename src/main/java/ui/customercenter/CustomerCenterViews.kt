/*
 * Renders a customer-center card: a rounded surface with a localized title, one block for each
 * entry in the customer service's info list, and a row of two buttons for phone inquiry and chat
 * consultation. RaldeNixCustomerCenterView calls ContentView once per entry and passes the two
 * click callbacks unchanged to the buttons. Neither composable holds its own state, so each
 * recomposition shows only the data it is passed.
 */
package ui.customercenter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import button.ButtonSize
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import voucher2.RaldeNixViewData.CustomerService

/**
 * Draws one info entry as a heading row, led by a fixed "I" marker in caption style, followed by
 * the entry's content as bullet text. The caller's modifier is applied only to the outer Column,
 * and the inner row starts from a fresh Modifier.
 */
@Composable
fun ContentView(
    modifier: Modifier = Modifier,
    item: CustomerService.CustomerServiceContent
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "I",
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.caption
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = item.title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.caption
            )
        }
        // This fixed 6 dp gap between the heading and its bullet text is separate from the 16 dp
        // spacing that the parent card places between entries.
        Spacer(modifier = Modifier.height(6.dp))
        bulletText(
            style = TextStyleType.Body2R22,
            text = item.content,
            textColor = AppTheme.colors.textSecondary,
            bulletColor = AppTheme.colors.textPrimary
        )
    }
}


@Composable
fun RaldeNixCustomerCenterView(
    modifier: Modifier = Modifier,
    customerService: CustomerService,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
) {
    // The background is applied before the padding, so the rounded surface covers the whole card
    // and the 24/30 dp padding insets the content inside it. spacedBy(16.dp) puts 16 dp between
    // the title, each entry and the button row.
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
        Text(
            text = stringResource(StringIds.customerCenterTitle),
            color = AppTheme.colors.title,
            style = AppTheme.typography.subtitle
        )

        // When infos is empty, no entries are drawn and the title sits directly above the buttons
        // with a single 16 dp gap.
        customerService.infos.forEach {
            ContentView(item = it)
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons use weight(1f), so they share the width left after the 8 dp spacer
            // equally. For example, a 300 dp row gives each button 146 dp.
            ActionButton(
                modifier = Modifier.weight(1f),
                enabled = true,
                text = stringResource(StringIds.phoneInquiry),
                size = ButtonSize.Medium,
                onClick = onClickPhoneInquiry
            )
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

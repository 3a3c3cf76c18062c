/*
 * Draws a header banner for ticket info: a rounded, tinted bar holding an icon, a status text and
 * a tappable action text. Both texts are picked from header.isTranslate, so the status and the
 * action label always describe the same state. Tapping the action calls onClickTranslation. The
 * view keeps no state of its own, so the labels change only when the caller passes a header with a
 * different isTranslate.
 */
package rail.ticketinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import app.ticket.TicketModels as TicketInfo
import resources.R

@Composable
fun PTPTicketInfoHeaderView(
    modifier: Modifier = Modifier,
    header: TicketInfo.Header,
    onClickTranslation: () -> Unit,
) {
    // The outer row takes the caller's modifier. Its two padding calls stack, giving 20dp below
    // (10 + 10), 10dp above and 16dp on each side around the inner bar.
    Row(
        modifier =
        modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .padding(vertical = 10.dp, horizontal = 16.dp),
    ) {
        // The background comes before the padding, so the tinted rounded shape also covers the
        // 10dp vertical and 12dp horizontal inner padding.
        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surfaceSecondary, RoundedCornerShape(10.dp))
                .padding(vertical = 10.dp, horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The contentDescription is null, so accessibility services skip this icon.
            Image(painter = painterResource(R.drawable.ic_ticket_info_header), contentDescription = null)
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the status text all the width left after the icon, spacers and
            // action text, which pushes the action to the end of the bar.
            Text(
                text =
                stringResource(
                    if (header.isTranslate) {
                        R.string.ticket_info_header_translated
                    } else {
                        R.string.ticket_info_header_original
                    },
                ),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyStrong,
            )
            // This spacer keeps at least 8dp between the status and the action. The action's click
            // modifier comes before its padding, so the padded area is tappable too.
            Spacer(modifier = Modifier.width(8.dp))
            // The action label depends on whether the content is currently translated.
            Text(
                text =
                stringResource(
                    if (header.isTranslate) {
                        R.string.ticket_info_action_translated
                    } else {
                        R.string.ticket_info_action_original
                    },
                ),
                modifier =
                Modifier
                    .roundedRippleClickable(
                        radius = 0.dp,
                        bounded = false,
                        onClick = onClickTranslation,
                    )
                    .padding(vertical = 8.dp, horizontal = 12.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyStrong,
            )
        }
    }
}

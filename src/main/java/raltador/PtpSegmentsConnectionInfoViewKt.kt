/*
 * Draws a full-width rounded card for a connection, with a header row showing an info icon and the
 * connection title. Below it, the connection message sits behind a thin vertical rule. Colours and
 * text styles all come from AppTheme, so theme changes restyle the card without touching this
 * layout.
 */
package raltador

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.model.ptp.PTPSegmentsDetailViewData
import resources.R
import app.typography.AppTheme

@Composable
fun PtpSegmentsConnectionInfoView(modifier: Modifier = Modifier, connection: PTPSegmentsDetailViewData.Connection) {
    // The background is applied before the padding, so the surface colour and 20 dp corners cover
    // the padded area too. Swapping the order would leave the padding uncoloured around a smaller
    // rounded box.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface, RoundedCornerShape(20.dp))
            .padding(20.dp),
            verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a null content description, so accessibility services treat it as
            // decorative and read only the title.
            Image(
                painter = painterResource(R.drawable.info),
                contentDescription = null
            )

            Spacer(Modifier.width(6.dp))

            // The 8 dp vertical padding makes the header taller than the text alone, and the icon
            // is centred vertically within that height.
            Text(
                modifier = Modifier.padding(vertical = 8.dp),
                text = connection.title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )
        }

        Spacer(Modifier.height(4.dp))

        // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height, here the
        // message text. The divider therefore spans exactly the message rather than collapsing or
        // stretching.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This indents the rule 6 dp, matching the gap after the icon in the header. The 12 dp
            // spacer after the 2 dp divider keeps the message clear of the rule.
            Spacer(Modifier.width(6.dp))

            VerticalDivider(
                thickness = 2.dp,
                color = AppTheme.colors.divider,
            )

            Spacer(Modifier.width(12.dp))

            Text(
                text = connection.message,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )
        }
    }
}

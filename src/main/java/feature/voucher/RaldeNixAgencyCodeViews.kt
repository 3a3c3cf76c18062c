/*
 * Renders a full-width rounded card with a localized title and description stacked on the left and
 * the supplied agency code on the right. The Row holds the card styling. The Column takes only the
 * width its text needs. The code text gets whatever width is left.
 */
package feature.voucher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.typography.AppTheme
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row

/**
 * The modifier chain applies the background before the padding. That way the 20.dp rounded colour
 * also fills the 24.dp horizontal and 30.dp vertical insets, and the content sits inside them.
 */
object RaldeNixAgencyCodeViews {
    /**
     * The caller's modifier feeds only the Row's chain; the code text starts its own from Modifier.
     */
    @Composable
    fun RaldeNixAgencyCodeView(modifier: Modifier = Modifier, agencyCode: String) =
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(
                    AppTheme.colors.cardBackground(),
                    RoundedCornerShape(20.dp),
                )
                .padding(
                    horizontal = 24.dp,
                    vertical = 30.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Column has no weight, so the Row measures it first at its content width. The
            // weighted code text is then measured in the space that remains.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(StringIds.agencyCodeTitle),
                    color = AppTheme.colors.titleText(),
                    style = AppTheme.typography.titleStyle(),
                )

                Text(
                    text = stringResource(StringIds.agencyCodeDescription),
                    color = AppTheme.colors.descriptionText(),
                    style = AppTheme.typography.descriptionStyle(),
                )
            }

            // weight(1f) hands this text the leftover width, and TextAlign.End pushes the code to
            // the right edge. A long code shrinks its own space rather than the Column's. It
            // reuses the title style with its own colour.
            Text(
                text = agencyCode,
                modifier = Modifier.weight(weight = 1f),
                color = AppTheme.colors.codeText(),
                style = AppTheme.typography.titleStyle(),
                textAlign = TextAlign.End,
            )
        }
}

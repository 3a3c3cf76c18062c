/*
 * Draws a cart header as a vertical stack: a full-width title strip, then a bordered box with
 * rounded corners that shows one bullet line for each entry of activityInfos. The caller's
 * modifier applies only to the outer Column, while the title and the row build their own modifiers
 * from scratch. All colors and text styles come from AppTheme.
 */
package cart.header

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import resources.IconResources

@Composable
fun CartActivityHeaderView(
    modifier: Modifier = Modifier,
    activityInfos: List<String>,
) {

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title text comes from a string resource, not from activityInfos. The background is
        // set before the padding, so the color also fills the 16/20 dp padding area.
        Text(
            text = stringResource(id = IconResources.title),
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.headerBackground)
                .padding(horizontal = 16.dp, vertical = 20.dp),
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.titleStyle,
        )


        // The modifier order matters here. The first background and its 30/16 dp padding form a
        // colored margin, the border is drawn inside that margin, and the last padding keeps the
        // bullets 16/12 dp away from the border. Swapping the first background and padding would
        // leave the margin uncolored.
        Row(
            modifier = Modifier
                .background(AppTheme.colors.bannerBackground)
                .padding(vertical = 30.dp, horizontal = 16.dp)
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.borderColor,
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each string becomes one bullet in the same horizontal Row, with 6 dp between
            // neighbours. An empty list still draws the empty bordered box with its padding.
            activityInfos.forEach { text ->
                bulletText(
                    style = TextStyleType.Body3R22,
                    text = text,
                    bulletColor = AppTheme.colors.bulletPrimary,
                    textColor = AppTheme.colors.bulletSecondary
                )
            }
        }
    }
}

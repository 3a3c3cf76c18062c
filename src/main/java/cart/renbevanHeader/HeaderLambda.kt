/*
 * Draws the scaffold header as one row: a tinted icon, a resource title that takes all leftover
 * width, and an arrow image rotated by the Float it receives. The object only groups Content, so
 * callers bring this ColumnScope extension into scope with with(HeaderLambda), as
 * CartRenbevanHeaderView does for its scaffold header.
 */
package cart.renbevanHeader

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ColorRes
import resources.IconResources
import app.res2.DrawableResources
import app.typography.AppTheme

object HeaderLambda {
    // Header row of the scaffold; the arrow image is rotated by the given angle.
    @Composable
    fun ColumnScope.Content(it: Float) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(id = DrawableResources.headerIcon),
                contentDescription = null,
                tint = AppTheme.colors.iconTint
            )
            Spacer(modifier = Modifier.width(6.dp))
            // weight(1f) is the RowScope weight, so the title fills whatever space the fixed-width
            // icon, both spacers and the arrow leave, and pushes the arrow to the end of the row.
            Text(
                text = stringResource(id = IconResources.headerTitle),
                modifier = Modifier.Companion.weight(1f),
                color = AppTheme.colors.titleText,
            )
            Spacer(modifier = Modifier.width(4.dp))
            // rotate takes degrees, so 180f would flip the arrow; padding comes before rotate, so
            // the padded box turns about its centre. Both images pass a null contentDescription,
            // so accessibility services skip them.
            Image(
                painter = painterResource(id = ColorRes.arrow),
                contentDescription = null,
                modifier = Modifier
                    .padding(6.dp)
                    .rotate(it)
            )
        }
    }
}

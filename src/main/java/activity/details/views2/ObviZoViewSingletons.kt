/*
 * Holds one shared composable lambda that draws the notice icon as a row item. It has no content
 * description, so accessibility services skip it, and it takes the notice icon tint from the
 * theme.
 */
package activity.details.views2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import app.res.DrawableIds
import app.typography.AppTheme

internal object ObviZoViewSingletons {
    val obviZoLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.obviZoIcon),
            contentDescription = null,
            tint = AppTheme.semanticColors.icon.notice
        )
    }
}

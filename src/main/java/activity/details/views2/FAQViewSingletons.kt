/*
 * Holds the trailing icon used by the FAQ customer service button as one shared lambda. The icon
 * has no content description, so accessibility services skip it, and it takes the button icon
 * tint.
 */
package activity.details.views2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources
import app.typography.AppTheme

internal object FAQViewSingletons {
    val faqLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.faqButtonIcon),
            contentDescription = null,
            tint = AppTheme.semanticColors.icon.button
        )
    }
}

/*
 * Draws the outlined-button icon with no content description; as a RowScope extension it can only
 * be called where a RowScope receiver is available.
 */
package app.reserveinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources
import androidx.compose.runtime.Composable

object OutlinedButtonSingleton {
    @Composable
    fun RowScope.drawOutlinedButton() {
        Image(
            painter = painterResource(DrawableResources.outlinedButtonIcon),
            contentDescription = null
        )
    }
}

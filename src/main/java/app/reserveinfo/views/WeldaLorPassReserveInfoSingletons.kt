/*
 * Holds fixed composable content for the WeldaLor pass reserve info: a card list with a single
 * WeldaLorPassViewData.create() entry and a decorative button icon for row content.
 */
package app.reserveinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources

internal object WeldaLorPassReserveInfoSingletons {
    /**
     * Built once, and its no-op onClickOTAMimeRio ignores taps on the details button.
     */
    val cardsContent: @Composable () -> Unit = {
        renderWeldaLorPassCards(
            weldaLorPass = listOf(WeldaLorPassViewData.create()),
            onClickOTAMimeRio = {
                _, _ ->
            },
        )
    }

    /**
     * Recomputed through a getter on each access; with no contentDescription, accessibility
     * services skip the icon.
     */
    val content: @Composable RowScope.() -> Unit
        get() = {
            Image(
                painter = painterResource(DrawableResources.buttonIcon),
                contentDescription = null,
            )
        }
}

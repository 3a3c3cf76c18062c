package app.reserveinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources

internal object WeldaLorPassReserveInfoSingletons {
    /**
     * Built once, and its no-op onChange drops any card edits.
     */
    val cardsContent: @Composable () -> Unit = {
        renderWeldaLorPassCards(
            cards = listOf(WeldaLorPassViewData.create()),
            onChange = {
                _, _ ->
            },
        )
    }

    /**
     * The getter returns a new lambda on every read.
     */
    val content: @Composable RowScope.() -> Unit
        get() = {
            Image(
                painter = painterResource(DrawableResources.buttonIcon),
                contentDescription = null,
            )
        }
}

/*
 * Wraps the three singletons' draw calls in composable lambdas; with(OutlinedButtonSingleton) is
 * needed to reach its RowScope member extension inside the lambda.
 */
package app.reserveinfo.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ReserveInfoSingletons2 {
    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        with(OutlinedButtonSingleton) { drawOutlinedButton() }
    }

    val cardsPreview: @Composable () -> Unit = {
        CardsSingleton.drawCards()
    }

    val ptpCardsPreview: @Composable () -> Unit = {
        PtpCardsSingleton.drawPtpCards()
    }
}

/*
 * Holds fixed composable lambdas: one draws a themed icon inside a caller's row, and three render
 * the order-history-by-activity card from shared preview data. Each public val wraps a call to
 * content() on a private object, and because the vals live in an object, every read returns the
 * same lambda instance. The three card lambdas differ only in which flag they override on the
 * preview data. All callbacks are no-ops, so taps and scrolls on these cards do nothing.
 */
package app.orderhistory2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources
import app.typography.AppTheme
import app.booking.viewdata.OrderHistoryByActivityCardPreviewData

object ComposableSingletons {
    /**
     * The RowScope receiver is forwarded, but content() never uses it.
     */
    val outlinedButtonLambda: @Composable RowScope.() -> Unit =
        { OutlinedButtonLambda.content(this) }
    val plainCardLambda: @Composable () -> Unit =
        { PlainCardLambda.content() }
    val defaultCardLambda: @Composable () -> Unit =
        { DefaultCardLambda.content() }
      val highlightCardLambda: @Composable () -> Unit =
        { HighlightCardLambda.content() }


    private object OutlinedButtonLambda {
        @Composable
        fun content(scope: RowScope) {
            // A null contentDescription marks the icon as decorative for accessibility services,
            // and its tint follows the theme's primary icon colour.
            Icon(
                painter = painterResource(DrawableResources.outlinedButtonIcon),
                contentDescription = null,
                tint = AppTheme.semanticColors.iconColors.primary
            )
        }
    }

    private object PlainCardLambda {
        @Composable
        fun content() {
            // Only isPlainCard is forced on, and isHighLightCard keeps whatever value preview()
            // returns.
            val data = OrderHistoryByActivityCardPreviewData.preview().copy(isPlainCard = true)
            orderHistoryByActivityCard(
                data = data,
                onGoToOrderHistoryDetails = { _ -> },
                onShowVoucherInfoSheet = { },
                onAddCalendarEvents = { _, _, _ -> },
                onShowPaymentFailure = { _, _ -> },
                onScrollToTop = { _, _ -> },
            )
        }
    }

    private object DefaultCardLambda {
        @Composable
        fun content() {
            // This variant pins isHighLightCard to false, while isPlainCard stays as preview()
            // sets it.
            val data = OrderHistoryByActivityCardPreviewData.preview().copy(isHighLightCard = false)
            orderHistoryByActivityCard(
                data = data,
                onGoToOrderHistoryDetails = { _ -> },
                onShowVoucherInfoSheet = { },
                onAddCalendarEvents = { _, _, _ -> },
                onShowPaymentFailure = { _, _ -> },
                onScrollToTop = { _, _ -> },
            )
        }
    }

    private object HighlightCardLambda {
        @Composable
        fun content() {
            // This is the same card with isHighLightCard forced to true, the highlighted
            // counterpart of the default lambda.
            val data = OrderHistoryByActivityCardPreviewData.preview().copy(isHighLightCard = true)
            orderHistoryByActivityCard(
                data = data,
                onGoToOrderHistoryDetails = { _ -> },
                onShowVoucherInfoSheet = { },
                onAddCalendarEvents = { _, _, _ -> },
                onShowPaymentFailure = { _, _ -> },
                onScrollToTop = { _, _ -> },
            )
        }
    }
}

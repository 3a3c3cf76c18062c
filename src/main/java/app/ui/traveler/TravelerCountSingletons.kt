/*
 * Holds shared composable lambdas. Three of them extend an AnnotatedString builder and apply the
 * theme's accent text style, recolored with the accent color, as a span from index 0. The fourth
 * renders selectTravelerCountContent with fixed sample input.
 */
package app.ui.traveler

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.typography.AppTheme

internal object TravelerCountSingletons {
    /**
     * Covers characters 0 to 2, since the end index 3 is exclusive.
     */
    val titleStyleLambda: @Composable AnnotatedString.Builder.() -> Unit = {
        val typography = AppTheme.typography
        addStyle(
            typography.accentTextStyle.copy(
                color = AppTheme.colors.accentColor
            ).toSpanStyle(), 0, 3
        )
    }
    /**
     * Covers characters 0 to 3.
     */
    val contentStyleLambda: @Composable AnnotatedString.Builder.() -> Unit = {
        val typography = AppTheme.typography
        addStyle(
            typography.accentTextStyle.copy(
                color = AppTheme.colors.accentColor
            ).toSpanStyle(), 0, 4
        )
    }
    /**
     * Covers characters 0 to 7.
     */
    val subtitleStyleLambda: @Composable AnnotatedString.Builder.() -> Unit = {
        val typography = AppTheme.typography
        addStyle(
            typography.accentTextStyle.copy(
                color = AppTheme.colors.accentColor
            ).toSpanStyle(), 0, 8
        )
    }

    /**
     * Sample state has two count entries, the second null, with index 1, focus on entry 0, and
     * no-op callbacks.
     */
    val previewLambda: @Composable () -> Unit = {
        val travelers = listOf(5, null)
        selectTravelerCountContent(
            hasNext = false,
            index = 1,
            travelerCounts = travelers,
            focusedIndex = 0,
            buttonEnabled = false,
            onNext = {},
            onTextFiledEntered = {},
            onGetFocus = {},
            onNotifyCountChanged = { _, _ -> },
            onBack = {}
        )
    }
}

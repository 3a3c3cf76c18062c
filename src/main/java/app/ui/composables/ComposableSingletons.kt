/*
 * Holds shared composable lambdas: three builder extensions that apply the theme's highlight text
 * style, recolored with the theme's highlight color, to a leading character range, plus preview
 * content. The lambdas read AppTheme, so they must run inside a composition.
 */
package app.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.typography.AppTheme

// Highlight styles handed to addStyleByLanguage for the Swiss family pass card text.
@Suppress("ktlint")
object ComposableSingletons {
    /**
     * Styles characters 0 up to, but not including, 20.
     */
    val highlightStyleFirst: @Composable AnnotatedString.Builder.() -> Unit =
        {
            addStyle(
                AppTheme.typography.highlight
                    .copy(AppTheme.colors.highlight)
                    .toSpanStyle(),
                0,
                20,
            )
        }
    /**
     * Same style over the wider span 0 until 33.
     */
    val highlightStyleSecond: @Composable AnnotatedString.Builder.() -> Unit =
        {
            addStyle(
                AppTheme.typography.highlight
                    .copy(AppTheme.colors.highlight)
                    .toSpanStyle(),
                0,
                33,
            )
        }
    /**
     * Identical range and style to the first.
     */
    val highlightStyleThird: @Composable AnnotatedString.Builder.() -> Unit =
        {
            addStyle(
                AppTheme.typography.highlight
                    .copy(AppTheme.colors.highlight)
                    .toSpanStyle(),
                0,
                20,
            )
        }
    /**
     * Shows the card selected, with a click handler that does nothing.
     */
    val previewContent: @Composable () -> Unit =
        {
            MainByWeldaLorPassSwissFamilyCard(
                isSelected = true,
                onClick = {},
            )
        }
}

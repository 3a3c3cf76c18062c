/*
 * Holds shared composable lambdas. Three of them apply the highlight typography, recoloured with
 * highlightText, to a leading character range of an AnnotatedString builder. The fourth renders
 * WeldaLorPassSelectAreaView with the current catalog.
 */
package weldaLor.pass.selectArea

import ads.providers.AdProviderCatalog
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.typography.AppTheme

/**
 * WeldaLorPassSelectAreaView 的单例
 *
 */
internal object WeldaLorPassSelectAreaViewSingletons {
    /**
     * addStyle treats its end index as exclusive, so this styles characters 0 through 2.
     */
    val styledLambda1: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(
            AppTheme.typography.highlight
                .copy(color = AppTheme.colors.highlightText)
                .toSpanStyle(),
            0,
            3
        )
    }

    /**
     * Same style as styledLambda1 over a longer range, characters 0 through 4; styledLambda3
     * repeats styledLambda1's 0-to-3 range exactly.
     */
    val styledLambda2: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(
            AppTheme.typography.highlight
                .copy(color = AppTheme.colors.highlightText)
                .toSpanStyle(),
            0,
            5
        )
    }

    val styledLambda3: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(
            AppTheme.typography.highlight
                .copy(color = AppTheme.colors.highlightText)
                .toSpanStyle(),
            0,
            3
        )
    }

    /**
     * onSelect ignores both of its arguments, so a selection made in this rendering has no effect.
     */
    val textLambda: @Composable () -> Unit = {
        WeldaLorPassSelectAreaView(
            catalog = AdProviderCatalog.catalog(),
            onSelect = { _, _ -> }
        )
    }
}

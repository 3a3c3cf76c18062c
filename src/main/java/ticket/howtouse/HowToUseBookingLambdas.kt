/*
 * Provides reusable extension lambdas that a caller runs inside an AnnotatedString builder, each
 * adding one highlight span. They are marked @Composable because the span style is read from
 * AppTheme.typography, so they can only be invoked from composable code.
 */
package ticket.howtouse

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.typography.AppTheme

/**
 * Highlight styles for the booking guide texts. Each lambda applies the theme's highlight
 * style to a fixed character range of the text being built.
 */
object HowToUseBookingLambdas {

    /**
     * The end index is exclusive, so 30 to 42 styles twelve characters, indices 30 through 41.
     */
    val sectionOneHighlightOne: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(AppTheme.typography.highlight.toSpanStyle(), 30, 42)
    }

    val sectionOneHighlightTwo: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(AppTheme.typography.highlight.toSpanStyle(), 6, 30)
    }

    val sectionOneHighlightThree: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(AppTheme.typography.highlight.toSpanStyle(), 32, 45)
    }

    val sectionTwoHighlightOne: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(AppTheme.typography.highlight.toSpanStyle(), 43, 72)
    }

    /**
     * Spans 59 characters, indices 107 through 165, which is the widest range in this object.
     */
    val sectionTwoHighlightTwo: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(AppTheme.typography.highlight.toSpanStyle(), 107, 166)
    }

    val sectionTwoHighlightThree: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(AppTheme.typography.highlight.toSpanStyle(), 33, 58)
    }

    /**
     * Uses the same range as sectionOneHighlightOne, and the section three lambdas repeat the
     * section one offsets in order.
     */
    val sectionThreeHighlightOne: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(AppTheme.typography.highlight.toSpanStyle(), 30, 42)
    }

    val sectionThreeHighlightTwo: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(AppTheme.typography.highlight.toSpanStyle(), 6, 30)
    }

    val sectionThreeHighlightThree: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(AppTheme.typography.highlight.toSpanStyle(), 32, 45)
    }
}

/*
 * Holds composable lambdas that are created once: three show the how-to-use view with the same
 * fixed view data, three add highlight spans to text, and two fill a column with spacing plus
 * extra info or bullets.
 */
package app.solnoto

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.dalvivex.WeldaLorHowToUseViewData
import app.res2.StringResources
import app.typography.AppTheme as WaugTheme
import app.ui.components.TextStyleType
import app.ui.components.BulletTextView as bulletText

internal object WeldaLorHowToUseSingletons {

    /**
     * Reading this field returns the same lambda instance every time, so callers always get an
     * identical reference.
     */
    val pahLambda = @Composable {
        WeldaLorHowToUseView(
            viewData = WeldaLorHowToUseViewData("PAH", WeldaLorHowToUseViewData.PassData(false, "7D"))
        )
    }

    // The ranges mark the highlighted phrase inside the localized text
    val firstStyledLambda: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(WaugTheme.typography.highlight.toSpanStyle(), 43, 72)
    }

    /**
     * Offsets are absolute character indices, with the start inclusive and the end exclusive, so
     * they must be updated whenever the string they style changes.
     */
    val secondStyledLambda: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(WaugTheme.typography.highlight.toSpanStyle(), 107, 166)
    }

    val styledTextLambda: @Composable AnnotatedString.Builder.() -> Unit = {
        addStyle(WaugTheme.typography.highlight.toSpanStyle(), 33, 72)
    }

    /**
     * The 20.dp spacer separates this block from whatever the column drew before it.
     */
    val ticketOptionLambda: @Composable ColumnScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
        TODMoreInfoView()
    }

    /**
     * Both bullets share the same style and colors and differ only in their string resource.
     */
    val ticketOptionRowLambda: @Composable ColumnScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
        bulletText(
            type = TextStyleType.Body2R22,
            text = stringResource(StringResources.howToUseBulletFirst),
            textColor = WaugTheme.colors.textPrimary,
            titleColor = WaugTheme.colors.textSecondary
        )
        bulletText(
            type = TextStyleType.Body2R22,
            text = stringResource(StringResources.howToUseBulletSecond),
            textColor = WaugTheme.colors.textPrimary,
            titleColor = WaugTheme.colors.textSecondary
        )
    }

    val pahRowLambda = @Composable {
        WeldaLorHowToUseView(
            viewData = WeldaLorHowToUseViewData("PAH", WeldaLorHowToUseViewData.PassData(false, "7D"))
        )
    }
    val pahCardLambda = @Composable {
        WeldaLorHowToUseView(
            viewData = WeldaLorHowToUseViewData("PAH", WeldaLorHowToUseViewData.PassData(false, "7D"))
        )
    }
}

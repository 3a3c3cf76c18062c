/*
 * Parses HTML markup in the text into an AnnotatedString, recolours its bold spans, and draws the
 * result in a theme style picked through TextType. The parse is cached per text and secondary
 * colour. The rest of the text takes textColor from the Text call.
 */
package designsystem

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import app.typography.AppTheme

/** The text styles a [StyledText] can take. */
enum class TextType {
    Body2R22;

    val style: TextStyle
        @Composable get() = when (this) {
            Body2R22 -> AppTheme.typography.body2R22Body
        }
}

/**
 * A text whose markup (`<b>`, `<strong>` ...) stands out: the text is drawn in [textColor], its
 * bold parts in [secondaryColor].
 */
@Composable
fun StyledText(
    modifier: Modifier = Modifier,
    textType: TextType,
    text: String,
    textColor: Color = AppTheme.colors.textPrimary,
    secondaryColor: Color = textColor,
) {
    // Keyed on text and secondaryColor only: textColor is not used inside, so changing it does not
    // re-parse.
    val styled = remember(text, secondaryColor) {
        val parsed = AnnotatedString.fromHtml(text)
        AnnotatedString.Builder(parsed.text).apply {
            // Only span styles are copied onto a builder holding the plain text. A span counts as
            // bold at SemiBold or heavier: Bold (700) passes, Medium (500) does not.
            parsed.spanStyles.forEach { range ->
                val isBold = range.item.fontWeight?.let { it >= FontWeight.SemiBold } == true
                // A colour set on the span overrides the Text colour; spans that are not bold keep
                // their own style unchanged.
                addStyle(if (isBold) range.item.copy(color = secondaryColor) else range.item, range.start, range.end)
            }
        }.toAnnotatedString()
    }
    // textColor colours every character whose span sets no colour of its own.
    Text(
        modifier = modifier,
        text = styled,
        style = textType.style,
        color = textColor
    )
}

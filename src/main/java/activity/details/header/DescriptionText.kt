/*
 * Lays out a free-text activity description as one row per line, marks bullet lines with a
 * coloured dot and turns web addresses into tappable links.
 */
package activity.details.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/** Text pieces of the activity detail header. */
object DescriptionView {

    /**
     * The marks are tried in this order with startsWith, and only the first match is stripped. So
     * "- • x" loses just "- " and shows "• x" after the dot.
     */
    private val bulletMarks = listOf("- ", "• ", "* ")
    private val webAddress = Regex("""https?://\S+""")

    /**
     * The description line by line. A line opening with a bullet mark ("- ", "• ", "* ") is drawn
     * after a dot in [bulletColor]; web addresses are drawn in [linkColor] and open when tapped.
     */
    @Composable
    fun DescriptionText(
        modifier: Modifier = Modifier,
        description: String,
        textColor: Color,
        linkColor: Color,
        bulletColor: Color,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // lines() splits on \n, \r\n and \r. An empty line still yields an empty row plus the
            // 4.dp gap.
            description.lines().forEach { line ->
                val mark = bulletMarks.firstOrNull { line.startsWith(it) }
                val body = if (mark != null) line.removePrefix(mark) else line
                val text = buildAnnotatedString {
                    // last is the index in body just past the previous link, so the plain text
                    // between links is copied unchanged.
                    var last = 0
                    webAddress.findAll(body).forEach { match ->
                        append(body.substring(last, match.range.first))
                        withLink(LinkAnnotation.Url(match.value, TextLinkStyles(SpanStyle(color = linkColor)))) {
                            append(match.value)
                        }
                        last = match.range.last + 1
                    }
                    append(body.substring(last))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    if (mark != null) {
                        Text(text = "•", color = bulletColor, style = AppTheme.typography.body)
                    }
                    Text(text = text, color = textColor, style = AppTheme.typography.body)
                }
            }
        }
    }
}

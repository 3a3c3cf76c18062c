/*
 * Checks that trimming an annotated string keeps its span styles, moved back by the number of
 * characters cut from the front.
 */
package app.ui.edgetoedge

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Test

/** The annotated-string helpers. */
class AnnotatedStringExtensionTest {

    /** Trimming keeps the styles, moved with their text. */
    @Test
    fun trimKeepsTheStyles() {
        val bold = SpanStyle(fontWeight = FontWeight.Bold)
        val text = AnnotatedString.Builder().apply {
            append("  Seoul ")
            // Range 2 to 7 covers exactly "Seoul" after the two leading spaces, so removing those
            // two spaces should leave the span at 0 to 5.
            addStyle(bold, 2, 7)
        }.toAnnotatedString()
        val trimmed = text.trimAnnotatedString()
        assertEquals("Seoul", trimmed.text)
        assertEquals(listOf(AnnotatedString.Range(bold, 0, 5)), trimmed.spanStyles)
    }
}

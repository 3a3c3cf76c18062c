package app.ui.edgetoedge

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import java.util.Locale

/**
 * [text] as the device language wants it: Korean takes [koreanText], Japanese [japaneseText] and
 * every other language [defaultText] (only the language is compared, not the country). Each gets
 * the text and gives the one to show; a plain string comes back without styles.
 */
@Composable
fun addStyleByLanguage(
    text: String,
    koreanText: @Composable (String) -> CharSequence,
    defaultText: @Composable (String) -> CharSequence,
    japaneseText: @Composable (String) -> CharSequence,
): AnnotatedString {
    val shown = when (Locale.getDefault().language) {
        Locale.KOREA.language -> koreanText(text)
        Locale.JAPAN.language -> japaneseText(text)
        else -> defaultText(text)
    }
    return shown as? AnnotatedString ?: AnnotatedString(shown.toString())
}

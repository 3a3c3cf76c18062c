package app.ui.edgetoedge

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import java.util.Locale

/**
 * The text with one span style over its whole length, picked by the device language as
 * [addStyleByLanguage] picks its block: [koreanStyle] for Korean, [japaneseStyle] for Japanese and
 * [defaultStyle] for every other language.
 */
@Composable
fun buildStyledText(
    text: String,
    koreanStyle: @Composable () -> SpanStyle,
    defaultStyle: @Composable () -> SpanStyle,
    japaneseStyle: @Composable () -> SpanStyle,
): AnnotatedString {
    val style = when (Locale.getDefault().language) {
        Locale.KOREA.language -> koreanStyle()
        Locale.JAPAN.language -> japaneseStyle()
        else -> defaultStyle()
    }
    return AnnotatedString.Builder().apply {
        append(text)
        addStyle(style, 0, text.length)
    }.toAnnotatedString()
}

/**
 * [text] with the style block of the device language applied: [korean] for Korean, [thai] for
 * Thai, [chinese_t] for Chinese in traditional script (Taiwan, Hong Kong, Macau) and [english] for
 * every other language. The block adds its spans after the whole text is appended, so its ranges
 * index into [text].
 */
@Composable
fun addStyleByLanguage(
    text: String,
    english: @Composable AnnotatedString.Builder.() -> Unit,
    korean: @Composable AnnotatedString.Builder.() -> Unit,
    thai: @Composable AnnotatedString.Builder.() -> Unit,
    chinese_t: @Composable AnnotatedString.Builder.() -> Unit,
): AnnotatedString {
    val locale = Locale.getDefault()
    val isTraditionalChinese = locale.language == Locale.CHINESE.language &&
        (locale.script == "Hant" || locale.country in setOf("TW", "HK", "MO"))
    val builder = AnnotatedString.Builder()
    builder.append(text)
    when {
        locale.language == Locale.KOREA.language -> builder.korean()
        locale.language == "th" -> builder.thai()
        isTraditionalChinese -> builder.chinese_t()
        else -> builder.english()
    }
    return builder.toAnnotatedString()
}

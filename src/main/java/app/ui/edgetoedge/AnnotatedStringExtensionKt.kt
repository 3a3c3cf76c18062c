package app.ui.edgetoedge

import android.graphics.Typeface
import android.text.Annotation
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.runtime.Composable
import F0.B0_2
import app.typography.FontFamilyDefaults
import j1.e_2
import j1.g1_2
import java.util.Locale
import n1.D_2
import n1.y_2
import u1.k_2

@Composable
fun String.addStyleByLanguage(
    koreanStyle: @Composable e_2.b_2.() -> Unit = { },
    defaultStyle: @Composable e_2.b_2.() -> Unit = { },
    japaneseStyle: @Composable e_2.b_2.() -> Unit = { },
    suffix: @Composable e_2.b_2.() -> Unit = { }
): e_2 {
    return e_2.b_2().apply {
        h(this@addStyleByLanguage)
        // runCatching swallows any exception from the locale-specific block, so the suffix is
        // still applied.
        runCatching {
            // Only the language is compared, so every Korean or Japanese locale matches, whatever
            // its country.
            when (Locale.getDefault().language) {
                Locale.KOREA.language -> koreanStyle()
                Locale.JAPAN.language -> japaneseStyle()
                else -> defaultStyle()
            }
        }
        suffix()
    }.n()
}

fun spannedToAnnotatedString(spanned: Spanned): e_2 {
    return e_2.b_2().apply {
        h(spanned.toString())
        // Every span over the whole text is read. Types not matched below, and StyleSpan styles
        // other than bold and italic, are skipped.
        spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)

            when (span) {
                is StyleSpan -> when (span.style) {
                    Typeface.BOLD -> b(
                        g1_2(
                            fontWeight = D_2.b.a()
                        ), start, end
                    )

                    Typeface.ITALIC -> b(
                        g1_2(
                            fontStyle = y_2.b.a()
                        ), start, end
                    )

                    Typeface.BOLD_ITALIC -> b(
                        g1_2(
                            fontWeight = D_2.b.a(),
                            fontStyle = y_2.b.a()
                        ), start, end
                    )
                }

                is UnderlineSpan -> b(
                    g1_2(
                        textDecoration = k_2.b.d()
                    ), start, end
                )

                is ForegroundColorSpan -> b(
                    g1_2(
                        color = B0_2.b(span.foregroundColor)
                    ), start, end
                )

                is Annotation -> if (span.key == "style") {
                    val currentLocale = Locale.getDefault()
                    // The family is resolved from the locale at call time, so the same Spanned can
                    // style differently after a locale change.
                    val fontFamilyDefaults = FontFamilyDefaults.forLocale(currentLocale)
                    val fontFamily = when (span.value) {
                        "bold" -> fontFamilyDefaults.bold
                        "semi_bold" -> fontFamilyDefaults.semiBold
                        "medium" -> fontFamilyDefaults.medium
                        else -> fontFamilyDefaults.regular
                    }
                    val fontFamilyOverride = fontFamily

                    b(
                        g1_2(
                            fontFamily = fontFamilyOverride
                        ), start, end
                    )
                }
            }
        }
    }.n()
}

fun String.stringToAnnotatedString(): e_2 {
    return e_2.b_2().apply {
        h(this@stringToAnnotatedString)
    }.n()
}

fun e_2.trimAnnotatedString(): e_2 {
    // For empty text endIndex starts at -1, neither loop runs, and the result is "".
    var startIndex = 0
    var endIndex = j().length - 1

    // 앞에서부터 공백이 아닌 첫 문자를 찾음
    while (startIndex < endIndex && j()[startIndex].isWhitespace()) {
        startIndex++
    }
    // 뒤에서부터 공백이 아닌 첫 문자를 찾음
    while (endIndex >= startIndex && j()[endIndex].isWhitespace()) {
        endIndex--
    }

    // 실제 텍스트 트리밍

    val trimmedText = j().substring(startIndex, endIndex + 1)
    return e_2(trimmedText)
}

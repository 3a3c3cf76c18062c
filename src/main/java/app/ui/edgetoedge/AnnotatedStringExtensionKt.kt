/*
 * Turns plain strings and Android Spanned text into Compose AnnotatedString values, and trims
 * whitespace from them. Every builder first appends the whole receiver text and only then adds
 * styles, so span ranges index into that text. The composable variants run caller-supplied builder
 * blocks, and one of them picks a block by the default locale's language. The Spanned conversion
 * carries over a fixed set of span types and drops the rest, while trimming keeps the spans that
 * fall inside the kept range.
 */
@file:JvmName("AnnotatedStringExtensionKt")

package app.ui.edgetoedge

import android.graphics.Typeface
import android.text.Annotation
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.typography.FontFamilyDefaults
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import java.util.Locale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * The receiver is appended first, then exactly one of the three style blocks, then suffix. All of
 * them act on the same builder, so any text the suffix appends comes after the receiver.
 */
@Composable
fun String.addStyleByLanguage(
    koreanStyle: @Composable AnnotatedString.Builder.() -> Unit = { },
    defaultStyle: @Composable AnnotatedString.Builder.() -> Unit = { },
    japaneseStyle: @Composable AnnotatedString.Builder.() -> Unit = { },
    suffix: @Composable AnnotatedString.Builder.() -> Unit = { }
): AnnotatedString {
    return AnnotatedString.Builder().apply {
        append(this@addStyleByLanguage)
        // The style blocks are composable, which Compose does not allow inside runCatching or
        // try/catch, so an exception from the locale-specific block propagates.
        run {
            // Only the language code is compared, so a Korean-language locale in any region gets
            // koreanStyle. A locale that is neither Korean nor Japanese gets defaultStyle.
            when (Locale.getDefault().language) {
                Locale.KOREA.language -> koreanStyle()
                Locale.JAPAN.language -> japaneseStyle()
                else -> defaultStyle()
            }
        }
        suffix()
    }.toAnnotatedString()
}

/**
 * The text is copied as a plain string and each span is re-added with its original start and end,
 * which stay valid because the text is unchanged. A StyleSpan other than bold, italic or
 * bold-italic adds nothing. Span types not matched below are dropped.
 */
fun spannedToAnnotatedString(spanned: Spanned): AnnotatedString {
    return AnnotatedString.Builder().apply {
        append(spanned.toString())
        // Asking for Any fetches every span whatever its type, and the when below does the
        // filtering.
        spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)

            when (span) {
                is StyleSpan -> when (span.style) {
                    Typeface.BOLD -> addStyle(
                        SpanStyle(
                            fontWeight = FontWeight.Bold
                        ), start, end
                    )

                    Typeface.ITALIC -> addStyle(
                        SpanStyle(
                            fontStyle = FontStyle.Italic
                        ), start, end
                    )

                    Typeface.BOLD_ITALIC -> addStyle(
                        SpanStyle(
                            fontWeight = FontWeight.Bold,
                            fontStyle = FontStyle.Italic
                        ), start, end
                    )
                }

                is UnderlineSpan -> addStyle(
                    SpanStyle(
                        textDecoration = TextDecoration.Underline
                    ), start, end
                )

                is ForegroundColorSpan -> addStyle(
                    SpanStyle(
                        color = Color(span.foregroundColor)
                    ), start, end
                )

                is Annotation -> if (span.key == "style") {
                    // The font family comes from the default locale at conversion time, so the
                    // result does not follow a later locale change. An annotation value other than
                    // the three listed gets the regular family.
                    val currentLocale = Locale.getDefault()
                    val fontFamilyDefaults = FontFamilyDefaults.forLocale(currentLocale)
                    val fontFamily = when (span.value) {
                        "bold" -> fontFamilyDefaults.bold
                        "semi_bold" -> fontFamilyDefaults.semiBold
                        "medium" -> fontFamilyDefaults.medium
                        else -> fontFamilyDefaults.regular
                    }
                    val fontFamilyOverride = fontFamily

                    addStyle(
                        SpanStyle(
                            fontFamily = fontFamilyOverride
                        ), start, end
                    )
                }
            }
        }
    }.toAnnotatedString()
}

fun String.stringToAnnotatedString(): AnnotatedString {
    return AnnotatedString.Builder().apply {
        append(this@stringToAnnotatedString)
    }.toAnnotatedString()
}

/**
 * For example, "  ab " gives startIndex 2 and endIndex 3, so subSequence(2, 4) yields "ab" with
 * its spans clipped. For empty text neither loop runs and the result is empty. For all-whitespace
 * text such as "   ", startIndex stops at 2 and endIndex drops to 1, so subSequence(2, 2) is also
 * empty.
 */
fun AnnotatedString.trimAnnotatedString(): AnnotatedString {
    var startIndex = 0
    var endIndex = text.length - 1

    // 앞에서부터 공백이 아닌 첫 문자를 찾음
    while (startIndex < endIndex && text[startIndex].isWhitespace()) {
        startIndex++
    }
    // 뒤에서부터 공백이 아닌 첫 문자를 찾음
    while (endIndex >= startIndex && text[endIndex].isWhitespace()) {
        endIndex--
    }

    // 실제 텍스트 트리밍

    return subSequence(startIndex, endIndex + 1)
}

/**
 * The text with each style block applied in order; the blocks add their spans to the builder
 * after the whole string is appended, so their ranges index into this string.
 */
@Composable
fun String.stringToAnnotatedString(vararg styles: @Composable AnnotatedString.Builder.() -> Unit): AnnotatedString {
    val builder = AnnotatedString.Builder()
    builder.append(this)
    // The blocks run in vararg order, so spans from later blocks are added after those from
    // earlier ones.
    styles.forEach { style -> builder.style() }
    return builder.toAnnotatedString()
}

/** Receiver form of spannedToAnnotatedString, as the mappers call it on parsed HTML. */
fun Spanned.toAnnotatedString(): AnnotatedString = spannedToAnnotatedString(this)

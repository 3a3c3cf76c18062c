/*
 * Renders a Spanned HTML string as Compose text, underlining each URLSpan range in the link color
 * and reporting the tapped link's URL. The annotated string is rebuilt only when htmlText or the
 * color changes. The layout result from onTextLayout is kept in shared state, which the tap
 * handler uses to turn a tap into a character offset and look up a "URL" annotation there.
 */
package ticketdetail2

import android.text.Spanned
import android.text.style.URLSpan
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextDecoration
import app.typography.AppTheme

/**
 * Composable function to display text with clickable links.
 *
 * @param htmlText The HTML text to display.
 * @param onLinkClick Callback to handle link clicks.
 */
@Composable
fun ClickableHtmlText(
	htmlText: Spanned,
	onLinkClick: (String) -> Unit
) {
	val uriColor: Color = AppTheme.colors.link

	// Stays null until the first onTextLayout call, so taps before layout do nothing; it is
	// recreated with null when htmlText changes.
	val annotatedState: MutableState<TextLayoutResult?> = retain(htmlText) {
		emptyAnnotatedState()
	}
	val annotatedText: MutableState<AnnotatedString> = retain(htmlText, uriColor) {
		buildLinkText(htmlText, uriColor)
	}

	Text(
		text = annotatedText.getAnnotatedText(),
		modifier = Modifier
			.pointerInput(annotatedState, annotatedText.getAnnotatedText(), onLinkClick) {
				detectTapGestures { offset ->
					annotatedState.value?.let {
						// Maps the tap's pixel position to a character offset; querying with start
						// equal to end returns annotations whose range covers that offset.
						val position: Int = it.getOffsetForPosition(position = offset)
						annotatedText.getAnnotatedText()
							.getStringAnnotations(
								tag = "URL",
								start = position,
								end = position
							)
							.firstOrNull()
							?.let { annotation ->
								onLinkClick(annotation.item)
							}
					}
				}
			},
		color = AppTheme.colors.text,
		style = AppTheme.typography.body,
		onTextLayout = { annotatedState.setStateValue(it) }
	)
}

private fun emptyAnnotatedState(): MutableState<TextLayoutResult?> = mutableStateOf(value = null)

private fun buildLinkText(
	htmlText: Spanned,
	color: Color
): MutableState<AnnotatedString> {
	// add text
	val annotatedBuilder = AnnotatedString.Builder()
	// Trimming shifts every character left by the leading whitespace count, so span offsets are
	// reduced by lead below; for example, with two leading spaces, a span at 2..6 becomes 0..4.
	val text = htmlText.trim().toString()
	val lead = htmlText.length - htmlText.trimStart().length
	annotatedBuilder.append(text)

	// add links
	val spans = htmlText.getSpans(
		0,
		htmlText.length,
		URLSpan::class.java
	)
	// coerceIn clamps offsets that fell into trimmed leading or trailing whitespace to the bounds
	// of the trimmed text.
	spans.forEach { span ->
		val start = (htmlText.getSpanStart(span) - lead).coerceIn(0, text.length)
		val end = (htmlText.getSpanEnd(span) - lead).coerceIn(0, text.length)
		val url = span.url

		annotatedBuilder.addStyle(
			style = SpanStyle(
				color = color,
				textDecoration = TextDecoration.Underline
			),
			start = start,
			end = end
		)
		// "URL" is a tag to be used with getStringAnnotations
		annotatedBuilder.addStringAnnotation(
			tag = "URL",
			annotation = url,
			start = start,
			end = end
		)
	}

	return mutableStateOf(
		value = annotatedBuilder.toAnnotatedString()
	)
}

private fun MutableState<AnnotatedString>.getAnnotatedText(): AnnotatedString = value

private fun MutableState<TextLayoutResult?>.setStateValue(it: TextLayoutResult) {
	value = it
}

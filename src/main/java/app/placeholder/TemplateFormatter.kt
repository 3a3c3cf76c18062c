/*
 * Builds styled Compose text from a format string with {{n}} placeholders. Each placeholder is
 * replaced by the n-th argument (counted from 1) in that argument's color, weight and slant. Text
 * around the placeholders is copied without style.
 */
package app.placeholder

import app.activity.detail.ActivityDetailHeaderViewData
import app.ui.edgetoedge.toColor
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

fun buildFormattedText(
    message2: ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Accumulated.Message,
): AnnotatedString {
    val format = message2.format
    val regex = Regex("\\{\\{(\\d+)\\}\\}")

    val builder = AnnotatedString.Builder()
    var lastIndex = 0

    regex.findAll(format).forEach { match ->
        val argIndex = match.groupValues[1].toInt() - 1
        val argument = message2.arguments.getOrNull(argIndex)
            ?: throw IllegalArgumentException("Argument index out of bounds: $argIndex")

        // 포맷 문자열에서 해당 위치까지 그대로 붙이기
        builder.append(format.substring(lastIndex, match.range.first))

        // 스타일 적용해서 message 삽입
        val styleIndex = builder.pushStyle(
            SpanStyle(
                color = argument.color.toColor(),
                fontWeight = if (argument.bold) FontWeight.Bold else FontWeight.Normal,
                fontStyle = if (argument.italic) FontStyle.Italic else FontStyle.Normal
            )
        )
        // The finally block pops the style even if append throws, which keeps the builder's style
        // stack balanced.
        try {
            builder.append(argument.message)
        } finally {
            builder.pop(styleIndex)
        }

        // Copying resumes just past the closing braces.
        lastIndex = match.range.last + 1
    }

    // 마지막 텍스트 난 여기서 처리
    builder.append(format.substring(lastIndex, format.length))
    return builder.toAnnotatedString()
}

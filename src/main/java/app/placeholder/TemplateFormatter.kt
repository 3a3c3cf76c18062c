package app.placeholder

import app.activity.detail.ActivityDetailHeaderViewData
import app.ui.edgetoedge.toColor
import j1.e_2
import j1.g1_2
import n1.D_2
import n1.y_2

fun buildFormattedText(
    message2: ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Accumulated.Message2,
): e_2 {
    val format = message2.format
    val regex = Regex("\\{\\{(\\d+)\\}\\}")

    val builder = e_2.b_2()
    var lastIndex = 0

    regex.findAll(format).forEach { match ->
        val argIndex = match.groupValues[1].toInt() - 1
        val argument = message2.arguments.getOrNull(argIndex)
            ?: throw IllegalArgumentException("Argument index out of bounds: $argIndex")

        // 포맷 문자열에서 해당 위치까지 그대로 붙이기
        builder.h(format.substring(lastIndex, match.range.first))

        // 스타일 적용해서 message 삽입
        val styleIndex = builder.m(
            g1_2(
                color = argument.color.toColor(),
                fontWeight = if (argument.bold) D_2.b.a() else D_2.b.d(),
                fontStyle = if (argument.italic) y_2.b.a() else y_2.b.b()
            )
        )
        try {
            builder.h(argument.message)
        } finally {
            // Closes the style pushed above even if appending the message throws.
            builder.l(styleIndex)
        }

        // Resume copying right after this placeholder's closing braces.
        lastIndex = match.range.last + 1
    }

    // 마지막 텍스트 난 여기서 처리
    builder.h(format.substring(lastIndex, format.length))
    return builder.n()
}

/*
 * Builds the points summary screen model from a balance record. The totals are copied across
 * unchanged, and a list of guide lines is assembled. That list opens with an expiration notice
 * that shows deducateDateTime in a localized pattern.
 */
package member.points.mapper

import android.content.Context
import kr.co.belrato.core.model.dto.members.points.MemberPointsBalanceDTO
import app.res2.StringResources
import resources.IconResources
import point.viewdata.PointInfoViewData
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

fun MemberPointsBalanceDTO.toBalanceUiModel(context: Context): PointInfoViewData {
    val total = totalPoint
    val expected = savedPoint
    val used = usedPoint
    // If parsing deducateDateTime as an ISO local date-time fails, or formatting it fails, the raw
    // value goes into the same notice string.
    val expiredLabel = runCatching {
        val date =
            DateTimeFormatter.ofPattern(context.getString(StringResources.date_time_pattern))
                .format(LocalDateTime.parse(deducateDateTime))
        context.getString(IconResources.point_expiration_notice, date, deducatePoint)
    }.getOrElse {
        context.getString(IconResources.point_expiration_notice, deducateDateTime, deducatePoint)
    }

    // Insertion order is display order: the expiration notice always comes first, followed by four
    // fixed guide strings.
    val guidance = buildList {
        add(expiredLabel)
        add(context.getString(IconResources.point_guide_second))
        add(context.getString(IconResources.point_guide_third))
        add(context.getString(IconResources.point_guide_fourth))
        add(context.getString(IconResources.point_guide_fifth))
        // This guide line is only shown for the Korean locale.
        if (Locale.getDefault().country == Locale.KOREA.country) {
            add(context.getString(IconResources.point_guide_domestic))
        }
    }

    return PointInfoViewData(
        currentPoint = total,
        savedPoint = expected,
        usedPoint = used,
        pointInfos = guidance
    )
}

/*
 * Turns one point history record into card view data, flagging negative amounts and building the
 * title from the goods title plus the category.
 */
package member.points.mapper

import android.content.Context
import kr.co.belrato.core.model.dto.members.points.MemberPointDTO
import app.res2.StringResources
import point.viewdata.PointCardViewData
import java.time.LocalDate
import java.time.format.DateTimeFormatter

fun MemberPointDTO.toPointItem(context: Context): PointCardViewData{
    val minus = point < 0
    val status = pointType
    val title = buildString {
        if(goodTitle.isNotEmpty()){
            append("$goodTitle ")
        }
        append(pointCategory)
    }

    val point = pointContent
    // If regDate does not parse as an ISO date, or the pattern is bad, the raw string is shown
    // instead.
    val date = runCatching {
        DateTimeFormatter.ofPattern(context.getString(StringResources.date_pattern)).format(LocalDate.parse(regDate))
    }.getOrElse {
        regDate
    }

    return PointCardViewData(minus, status, title, point, date)
}

/*
 * Holds a rental car pickup and return date-time pair, built directly, from a starting moment or
 * from a Uri, and works out the free-cancellation notice from the pickup time. The cancellation
 * deadline is always three days before pickup; both the notice text and the check for showing it
 * use that deadline.
 */
package kr.co.belrato.feature.rentalcar.data

import android.content.Context
import android.net.Uri
import app.booking.util.formatDateTimeFromRes
import app.res2.StringResources
import app.res2.StringResources as DateResources
import app.schedule.endDateTime
import app.schedule.nextPickupTime
import app.schedule.startDateTime
import java.io.Serializable
import java.time.LocalDateTime

data class RequiredRentalCarDateData(
    val startDateTime: LocalDateTime,
    val endDateTime: LocalDateTime
) : Serializable {

    /**
     * The default return is 10:00 on the day after initDate. If nextPickupTime lands on that same
     * day of the month, the return moves one more day. For example, if the pickup falls on the
     * 6th, a return of the 6th at 10:00 becomes the 7th at 10:00.
     */
    constructor(initDate: LocalDateTime = LocalDateTime.now()) : this(
        startDateTime = nextPickupTime(initDate),
        endDateTime = initDate.plusDays(1).withHour(10).withMinute(0).let {
            // 픽업, 반납일자가 같으면 반납일자를 다음날로 세팅하기위해
            val pickupDateTime = nextPickupTime(initDate)
            if (pickupDateTime.dayOfMonth == it.dayOfMonth) it.plusDays(1) else it
        }
    )

    constructor(uri: Uri):this(
        startDateTime = uri.startDateTime(),
        endDateTime = uri.endDateTime()
    )

    /**
     * 렌터카 무료 취소 가능 정보 텍스트
     */
    fun getCancelInfoText(context: Context): String {
        // The deadline (pickup minus three days) is formatted with the resource pattern and
        // inserted into the cancel-info string.
        return context.getString(
            StringResources.cancelInfoText,
            formatDateTimeFromRes(
                dateTime = startDateTime.minusDays(3),
                context = context,
                patternResId = DateResources.cancelInfoDateFormat
            )
        )
    }

    /**
     * 무료 취소 가능 정보 텍스트 노출 여부
     */
    fun isShowCancelInfo(): Boolean {
        // Returns true only while now is strictly before the deadline; at or after it, the notice
        // is hidden.
        return LocalDateTime.now().isBefore(startDateTime.minusDays(3))
    }


}

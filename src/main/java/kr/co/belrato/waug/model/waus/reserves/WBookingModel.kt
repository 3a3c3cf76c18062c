/*
 * Turns one booking's stay dates, guest counts and prices into display text for an Android screen,
 * with wording and formats taken from string resources. Check-in and check-out times are built by
 * joining startDate or endDate with the accommodation's times, falling back to midnight. The night
 * count is derived from the two dates and feeds both the nights label and the per-night price. The
 * extra person fee text gets a colour span on each part in parentheses.
 */
package kr.co.belrato.waug.model.waus.reserves

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.OTABookingModel
import kr.co.belrato.waug.util.Util

class WBookingModel : OTABookingModel<WBookingDetailInfoModel>() {
    private fun getCheckInLocalDateTime(): LocalDateTime {
        // accommodation 에서 체크인 시간을 추출해(String) 시작 일자 뒤에 붙임.
        // 값이 없으면 00:00:00
        val checkInTime = if (accommodation.checkInTime.isEmpty()) {
            "00:00:00"
        } else accommodation.checkInTime

        // LocalDateTime.parse expects ISO form, so startDate must look like yyyy-MM-dd and the
        // time like HH:mm or HH:mm:ss, or a DateTimeParseException is thrown.
        return LocalDateTime.parse("$startDate" + "T" + checkInTime)
    }

    private fun getCheckOutLocalDateTime(): LocalDateTime {
        // accommodation 에서 체크아웃 시간을 추출해(String) 종료 일자 뒤에 붙임.
        // 값이 없으면 00:00:00
        val checkOutTime = if (accommodation.checkOutTime.isEmpty()) {
            "00:00:00"
        } else accommodation.checkOutTime

        return LocalDateTime.parse("$endDate" + "T" + checkOutTime)
    }

    fun getBookingDetailInfoText(activity: Activity): String {
        // With no bookingDetailInfo the result is an empty string.
        return bookingDetailInfo?.let {
            StringBuilder().apply {
                append(activity.getString(R.string.term_accommodation_person_adult_info, it.adultNumber))

                // The child count is the size of childAges, so ages [3, 7] read as 2 children.
                if (it.childAges.isNotEmpty()) {
                    append(", ")
                    append(activity.getString(R.string.term_accommodation_person_children_info, it.childAges.size))
                }
            }.toString()
        } ?: ""
    }

    fun getCheckInDateText(activity: Activity): String {
        return getCheckInLocalDateTime().format(DateTimeFormatter.ofPattern(activity.getString(R.string.format_year_month_date_time)))
    }

    fun getCheckOutDateText(activity: Activity): String {
        return getCheckOutLocalDateTime().format(DateTimeFormatter.ofPattern(activity.getString(R.string.format_year_month_date_time)))
    }

    /**
     * 추가 인원 요금 문구를 만들고, 괄호로 묶인 부분을 강조 색으로 표시
     */
    fun getExtraPersonFee(activity: Activity): Spanned {
        val originText = SpannableStringBuilder().append(activity.getString(R.string.term_extra_person_fee, "￦ ${Util.thousandComma(extraPersonFee, 0)}"))
        // The non-greedy group makes "(a) b (c)" give two matches rather than one span across b.
        val matcher = "\\((.*?)\\)".toPattern().matcher(originText)

        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()

            // The span runs from the whole match's start to its end, so the parentheses are
            // coloured too.
            originText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(activity, R.color.lipstick)),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return SpannedString(originText)
    }

    fun getPerNight(): Long {
        // The end date is exclusive, so the 1st to the 4th gives 3 nights, and an endDate before
        // startDate gives a negative count.
        return ChronoUnit.DAYS.between(LocalDate.parse(startDate), LocalDate.parse(endDate))
    }

    fun getPerNightText(activity: Activity): String = activity.getString(R.string.term_accommodation_night, getPerNight())

    fun getPricePerNightText(activity: Activity): String {
        val perNight = getPerNight()

        // A stay of one night or less shows the tax-included label instead, which also keeps
        // perNight of 0 out of the division.
        return if (perNight > 1) {
            activity.getString(R.string.term_per_night_price, "￦ ${Util.thousandComma((salePrice / perNight), 0)}")
        } else {
            activity.getString(R.string.term_tax_include)
        }
    }

    fun getPriceText() = "￦ ${Util.thousandComma(salePrice, 0)}"
}

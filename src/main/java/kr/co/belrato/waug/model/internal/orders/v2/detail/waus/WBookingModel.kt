/*
 * Turns a booking's fields into display text for Android views: the guest summary, the
 * extra-person fee, the price per night, check-in and check-out times and the night count. The
 * night count, perNight, is derived from startDate and endDate. It sets both the per-night price
 * and the nights label. getMimeRio packs the booker and each traveler into key-value groups for
 * MimeRioActivity.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.waus

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.regex.Pattern

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.orders.v2.detail.bases.OTABookingModel
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.waug.util.Util

import keyvalue.KeyValueAdapter.KeyValue
import keyvalue.KeyValueGroupAdapter.KeyValueGroup

class WBookingModel : OTABookingModel<WBookingDetailInfoModel>() {

    /**
     * Returns the adult-count text. A comma and the child-count text follow only when childAges is
     * non-empty. For example, childAges [5, 8] formats the child string with 2. The result is
     * empty when bookingDetailInfo is null.
     */
    fun getBookingDetailInfoText(activity: Activity): String {
        return bookingDetailInfo?.let {
            String.format(
                Locale.getDefault(),
                "%s%s",
                activity.getString(R.string.term_accommodation_person_adult_info, it.adultNumber),
                if (it.childAges.isEmpty()) { "" } else {
                    String.format(
                        Locale.getDefault(),
                        ", %s",
                        activity.getString(R.string.term_accommodation_person_children_info, it.childAges.size)
                    )
                }
            )
        } ?: ""
    }

    /**
     * Formats the fee with the won sign and a thousand-separated amount. It then colors each
     * parenthesized run of the resulting text, brackets included, in the lipstick color.
     */
    fun getExtraPersonFee(activity: Activity): Spanned {
        val builder = SpannableStringBuilder()
        builder.append(activity.getString(R.string.term_extra_person_fee, "\uffe6 " + Util.thousandComma(
            extraPersonFee,
            0
        )))

        // The non-greedy group makes "(a) x (b)" give two separate matches instead of one span
        // that also covers " x ".
        val p = Pattern.compile("\\((.*?)\\)")
        val m1 = p.matcher(builder)

        while (m1.find()) {
            val startIndex = m1.start()
            val endIndex = m1.end()
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.lipstick)),  startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Copies the styled builder into an immutable Spanned, so later edits to the builder
        // cannot reach the caller.
        return SpannedString(builder)
    }

    fun getPricePerNightText(activity: Activity): String {
        // Only stays of two or more nights show a per-night figure. For example, salePrice 300000
        // over 3 nights shows 100000. One night, or a zero or negative count, shows the
        // tax-included label instead.
        return if(perNight > 1) {
            activity.getString(
                R.string.term_per_night_price,
                "\uffe6 " + Util.thousandComma(
                    salePrice / perNight,
                    0
                )
            )
        } else {
            activity.getString(
                R.string.term_tax_include
            )
        }
    }

    /**
     * The title list holds only the accommodation title. The first group holds the booker's name,
     * phone and email. It is followed by one guest group per traveler, in list order, and the
     * whole detail is tagged BookingType.Waus.
     */
    override fun getMimeRio(activity: Activity): MimeRioActivity.ReservationDetail {
        return MimeRioActivity.ReservationDetail(
            arrayListOf(accommodation.title),
            ArrayList<KeyValueGroup>().apply {
                add(
                    KeyValueGroup(
                        activity.getString(R.string.term_reservation_info),
                        ArrayList<KeyValue>().apply {
                            add(createKeyValue(activity, R.string.term_reservation_name, memberName))
                            add(createKeyValue(activity, R.string.order_field_phone, phoneNum))
                            add(createKeyValue(activity, R.string.mypage_modify_mail, email))
                        }
                    )
                )

                // Each traveler gets its own guest group.
                for (_model in travelers) {
                    add(
                        KeyValueGroup(
                            activity.getString(R.string.term_guest_info),
                            ArrayList<KeyValue>().apply {
                                add(
                                    createKeyValue(
                                        activity,
                                        R.string.term_guest_name,
                                        _model.name
                                    )
                                )
                                add(
                                    createKeyValue(
                                        activity,
                                        R.string.order_field_phone,
                                        _model.phone
                                    )
                                )
                                add(
                                    createKeyValue(
                                        activity,
                                        R.string.mypage_modify_mail,
                                        _model.email
                                    )
                                )
                            }
                        )
                    )
                }
            },
            MimeRioActivity.BookingType.Waus
        )
    }

    /**
     * Joins startDate and the check-in time with 'T' into an ISO local date-time, falling back to
     * midnight when the time is empty. Parsing throws if either part is not in ISO form.
     */
    private fun getCheckInLocalDateTime(): LocalDateTime {
        return LocalDateTime.parse(
            "${startDate}T${accommodation.checkInTime.ifEmpty { "00:00:00" }}"
        )
    }
    fun getCheckInDateText(activity: Activity): String {
        return DateTimeFormatter
            .ofPattern(activity.getString(R.string.format_year_month_date_time))
            .format(getCheckInLocalDateTime())
    }

    /**
     * Same construction as check-in, using endDate and the check-out time, with the same midnight
     * fallback and the same parse failure on non-ISO parts.
     */
    private fun getCheckOutLocalDateTime(): LocalDateTime {
        return LocalDateTime.parse(
            "${endDate}T${accommodation.checkOutTime.ifEmpty { "00:00:00" }}"
        )
    }
    fun getCheckOutDateText(activity: Activity): String {
        return DateTimeFormatter
            .ofPattern(activity.getString(R.string.format_year_month_date_time))
            .format(getCheckOutLocalDateTime())
    }

    /**
     * Whole days from startDate to endDate, recomputed on every access. It is negative if endDate
     * precedes startDate, and parsing throws on non-ISO dates.
     */
    val perNight: Long
        get() {
            return ChronoUnit.DAYS.between(
                LocalDate.parse(startDate),
                LocalDate.parse(endDate)
            )
        }

    val priceText: String
        get() {
            return "\uffe6 " + Util.thousandComma(salePrice, 0)
        }

    /**
     * Fills the night count into the nights string, so it shares perNight's parsing and sign
     * rules.
     */
    fun getPerNightText(activity: Activity): String {
        return activity.getString(
            R.string.term_accommodation_night,
            perNight
        )
    }
}

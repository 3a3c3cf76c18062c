/*
 * Formats an accommodation booking for display: price per night, extra person fee with highlighted
 * parenthesized parts, check in and check out dates, guest counts, total price, night count, and a
 * DetailInfo for the detail screen. Prices pass through the shared PriceFormatter, and dates use a
 * localized pattern from string resources. getMimeRio assembles a reservation info section from
 * the member's name, phone and email, then adds one guest section per traveler, each built with
 * OTABookingTextFormatter.
 */
package kr.co.belrato.waug.extensions.models.orders

import adapters.DetailInfoAdapter
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import formatters.OTABookingTextFormatter
import java.time.format.DateTimeFormatter
import java.util.regex.Pattern
import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.order.payments.MimeRioActivity
import formatter.PriceFormatter

/**
 * The per night price is shown only for stays above one night, as salePrice divided by perNight,
 * so 300000 over 3 nights shows 100000; a one night stay shows the tax included label instead.
 */
fun FenvoRioDTO.getPricePerNightText(context: Context): String {
    return if (perNight > 1) {
        context.getString(
            StringResources.pricePerNightFormat,
            PriceFormatter.formatPrice(PriceFormatter.formatAmount(salePrice / perNight))
        )
    } else {
        context.getString(StringResources.termTaxIncluded)
    }
}

/**
 * The fee is first placed in the localized format, and then each parenthesized run in the result
 * is colored.
 */
fun FenvoRioDTO.getExtraPersonFee(context: Context): Spanned {

    val builder = SpannableStringBuilder()
    builder.append(
        context.getString(
            StringResources.extraPersonFeeFormat,
            PriceFormatter.formatPrice(PriceFormatter.formatAmount(extraPersonFee))
        )
    )

    // The pattern is non greedy, so "(a) b (c)" yields two separate spans that include the
    // parentheses, not one span from the first opening to the last closing parenthesis.
    val matcher = Pattern.compile("\\((.*?)\\)").matcher(builder)
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()

        // Setting spans does not change the text, so the matcher can keep scanning the same
        // builder.
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.highlight)),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    // Copies the builder into an immutable Spanned before returning.
    return SpannedString(builder)
}

fun FenvoRioDTO.getCheckInDateText(context: Context): String {
    return DateTimeFormatter.ofPattern(context.getString(StringResources.dateFormat))
        .format(checkInLocalDateTime)
}

fun FenvoRioDTO.getCheckOutDateText(context: Context): String {
    return DateTimeFormatter.ofPattern(context.getString(StringResources.dateFormat))
        .format(checkOutLocalDateTime)
}

/**
 * With no bookingDetailInfo the result is empty; the child count is the number of listed child
 * ages, so ages 5 and 8 add ", " and the child text for 2.
 */
fun FenvoRioDTO.getBookingDetailInfoText(context: Context): String {
    val bookingDetailInfo = this.bookingDetailInfo
    return if (bookingDetailInfo == null) {
        ""
    } else {
        val builder = StringBuilder()
        builder.append(
            context.getString(
                StringResources.adultCountFormat,
                bookingDetailInfo.adultNumber
            )
        )

        if (bookingDetailInfo.childAges.isNotEmpty()) {
            builder.append(", ")
            builder.append(
                context.getString(
                    StringResources.childCountFormat,
                    bookingDetailInfo.childAges.size
                )
            )
        }
        builder.toString()
    }
}

fun FenvoRioDTO.getPriceText(): String {
    return PriceFormatter.formatPrice(PriceFormatter.formatAmount(salePrice))
}

fun FenvoRioDTO.getPerNightText(context: Context): String {
    return context.getString(
        StringResources.accommodationNightFormat,
        perNight
    )
}

fun FenvoRioDTO.getMimeRio(context: Context): MimeRioActivity.DetailInfo {

    // The accommodation title is the only title.
    val titles = arrayListOf(accommodation.title)
    val details = ArrayList<DetailInfoAdapter.DetailInfoItem>()

    // The reservation info section is always added first, before any guest sections.
    details.add(
        DetailInfoAdapter.DetailInfoItem(
            context.getString(StringResources.termReservationInfo),
            arrayListOf<KeyValueListAdapter.KeyValueItem>().apply {
                OTABookingTextFormatter.addItem(this, OTABookingTextFormatter.createItem(context, StringResources.termMemberName, memberName))
                OTABookingTextFormatter.addItem(this, OTABookingTextFormatter.createItem(context, StringResources.termPhone, phoneNum))
                OTABookingTextFormatter.addItem(this, OTABookingTextFormatter.createItem(context, StringResources.termEmail, email))
            }
        )
    )
    // Each traveler gets its own guest section under the same title, in travelers order, so two
    // travelers give two guest info sections.
    travelers.forEach {
        val name = it.getName()
        val phone = it.phone
        val email = it.email

        details.add(
            DetailInfoAdapter.DetailInfoItem(
                context.getString(StringResources.termGuestInfo),
                arrayListOf<KeyValueListAdapter.KeyValueItem>().apply {
                    OTABookingTextFormatter.addItem(this, OTABookingTextFormatter.createItem(context, StringResources.termGuestName, name))
                    OTABookingTextFormatter.addItem(this, OTABookingTextFormatter.createItem(context, StringResources.termPhone, phone))
                    OTABookingTextFormatter.addItem(this, OTABookingTextFormatter.createItem(context, StringResources.termEmail, email))
                }
            )
        )
    }
    return MimeRioActivity.DetailInfo(
        titles = titles,
        detailInfoList = details,
        type = MimeRioActivity.ServiceType.Waus
    )
}

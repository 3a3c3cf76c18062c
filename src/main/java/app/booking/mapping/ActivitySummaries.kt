/*
 * Turns four kinds of activity data (cart goods, order history, voucher and booking detail) into
 * the same ReservationItem.Activity2 card. Each card carries an image, a name, option groups whose
 * sub-options read "item : count" with an optional timeslot line, and an info card of key/value
 * rows plus a sale price. Every date is parsed inside runCatching, so a malformed date string
 * becomes an empty value instead of an exception. Only the cart mapper works out its price itself,
 * through formatTotalPrice; the others format a price that is already on the DTO.
 */
package app.booking.mapping

import android.content.Context
import app.booking.util.formatCurrency
import app.booking.util.formatCurrencyWithSymbol
import app.booking.util.formatDateFromResource
import app.booking.util.formatDateTimeFromRes
import app.booking.util.withOutsideParams
import app.reserve.model.ReservationItem
import app.res2.StringResources
import settings2.LocaleHelper
import java.time.LocalDate
import java.time.LocalDateTime
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByActivityDTO
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryByActivityDTO
import kr.co.belrato.core.model.dto.members.orderGoods.VoucherByActivityDTO
import kr.co.belrato.core.model.dto.orders.v2.details.activities.ActivityBookingDTO

/**
 * Sum of the option sale prices, shown with the first non-empty option symbol.
 */
fun CartGoodsOptionByActivityDTO.OrderGoods.formatTotalPrice(context: Context): String {
    // The symbol is taken from the first option whose symbol is not empty. For example, symbols
    // "", "¥", "$" give "¥". If no option has a symbol, or the list is empty, it stays empty.
    var symbol = ""
    val amount = orderOptions.fold(0.0) { acc, option ->
        if (symbol.isEmpty()) {
            symbol = option.symbol
        }
        // Prices are summed as doubles, so options of 1000.0 and 2500.0 give 3500.0. An empty
        // option list gives 0.0.
        acc + option.salePrice
    }
    // The currency code comes from the device locale through LocaleHelper, while the symbol comes
    // from the options.
    return amount.formatCurrencyWithSymbol(LocaleHelper.getCurrencyCode(context), symbol)
}

/**
 * Map cart goods for an activity to the holistic model.
 */
fun CartGoodsOptionByActivityDTO.OrderGoods.fromCartGoods(context: Context): ReservationItem.Activity2 {
    val image = titleImage.withOutsideParams()
    val title = goodsName
    // groupBy keeps keys in the order they first appear, so option groups follow the order of the
    // first option with each id.
    val optionsGrouped = orderOptions.groupBy { it.goodsOptionId }

    val optionList = optionsGrouped.mapNotNull { (_optionId, options) ->
        if (options.isEmpty()) return@mapNotNull null
        // Only the first option's title is used as the group heading, even when later options in
        // the group differ.
        val categoryTitle = options.first().goodsOptionTitle
        val subList = options.map { opt ->
            val subTitle = buildString {
                append(opt.goodsOptionItemTitle)
                // With item title "Adult" and priceContent "10,000", the line starts "Adult
                // (10,000): " and ends with the countFormat resource filled with the quantity.
                append(" (${opt.priceContent})")
                append(": ${context.getString(StringResources.countFormat, opt.quantity)}")
            }
            // A timeslot line is added only when the description is non-empty; otherwise timeSlot
            // stays null and no second line is shown.
            val timeslot = opt.goodsOptionTimeslotDescription.takeIf { it.isNotEmpty() }
                ?.let { "${context.getString(StringResources.timeslotLabel)} : $it" }
            ReservationItem.Activity2.Option.SubOption(optionItem = subTitle, timeSlot = timeslot)
        }
        ReservationItem.Activity2.Option(option = categoryTitle, subOptions = subList)
    }

    // LocalDate.parse accepts only ISO yyyy-MM-dd text, and anything else leaves the date row
    // blank.
    val infoList = listOf(
        ReservationItem.ReserveInfoCardInfo.KeyValue(
            key = context.getString(StringResources.dateLabel),
            value = runCatching {
                "${LocalDate.parse(useDate).formatDateFromResource(context, StringResources.dateFormat)}"
            }.getOrDefault("")
        )
    )

    return ReservationItem.Activity2(
        image = image,
        name = title,
        options = optionList,
        reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
            infos = infoList,
            salePrice = formatTotalPrice(context),
        )
    )
}

/**
 * Map order history detail for an activity to the holistic model.
 */
fun OrderHistoryByActivityDTO.fromOrderHistory(context: Context): ReservationItem.Activity2 {
    val image = goods.imageUrl.withOutsideParams()
    val title = goods.title
    // Options are mapped directly without grouping, because each option already holds its own
    // categories.
    val optionList = options.map { option ->
        val categoryTitle = option.title
        val subList = option.categories.map { cat ->
            val subTitle = buildString {
                append(cat.title)
                append(" : ${context.getString(StringResources.countFormat, cat.count)}")
            }
            // The timeslot belongs to the parent option, so every category under one option shows
            // the same timeslot line.
            val timeslot = option.timeSlotText.takeIf { it.isNotEmpty() }
                ?.let { "${context.getString(StringResources.timeslotLabel)} : $it" }
            ReservationItem.Activity2.Option.SubOption(subTitle, timeslot)
        }
        ReservationItem.Activity2.Option(categoryTitle, subList)
    }

    // Two rows are built here. The payment row uses LocalDateTime.parse, which needs the ISO local
    // date-time form with a 'T' separator; if parsing fails, only that row is blank.
    val info = ReservationItem.ReserveInfoCardInfo(
        infos = listOf(
            ReservationItem.ReserveInfoCardInfo.KeyValue(
                key = context.getString(StringResources.dateLabel),
                value = runCatching {
                    "${LocalDate.parse(orderDate).formatDateFromResource(context, StringResources.dateFormat)}"
                }.getOrDefault(""),
            ),
            ReservationItem.ReserveInfoCardInfo.KeyValue(
                key = context.getString(StringResources.paymentDateLabel),
                value = runCatching {
                    "${LocalDateTime.parse(paymentInfo.paymentDateTime)
                        .formatDateTimeFromRes(context, StringResources.dateTimeFormat)}"
                }.getOrDefault(""),
            )
        ),
        salePrice = price.amount.formatCurrency(price.currency),
    )

    return ReservationItem.Activity2(
        image = image,
        name = title,
        options = optionList,
        reserveInfoCardInfo = info
    )
}

/**
 * Map voucher detail for an activity to the holistic model.
 */
fun VoucherByActivityDTO.fromVoucher(context: Context): ReservationItem.Activity2 {
    val image = goods.imageUrl.withOutsideParams()
    val title = goods.title
    // Mapping follows fromOrderHistory, but the info card below has only the order-date row.
    val optionList = options.map { option ->
        val categoryTitle = option.title
        val subList = option.categories.map { cat ->
            val subTitle = buildString {
                append(cat.title)
                append(" : ${context.getString(StringResources.countFormat, cat.count)}")
            }
            val timeslot = option.timeSlotText.takeIf { it.isNotEmpty() }
                ?.let { "${context.getString(StringResources.timeslotLabel)} : $it" }
            ReservationItem.Activity2.Option.SubOption(subTitle, timeslot)
        }
        ReservationItem.Activity2.Option(categoryTitle, subList)
    }

    val formattedPrice = price.amount.formatCurrency(price.currency)
    val info = ReservationItem.ReserveInfoCardInfo(
        infos = listOf(
            ReservationItem.ReserveInfoCardInfo.KeyValue(
                key = context.getString(StringResources.dateLabel),
                value = runCatching {
                    "${LocalDate.parse(orderDate).formatDateFromResource(context, StringResources.dateFormat)}"
                }.getOrDefault(""),
            )
        ),
        salePrice = formattedPrice,
    )

    return ReservationItem.Activity2(
        image = image,
        name = title,
        options = optionList,
        reserveInfoCardInfo = info
    )
}

/**
 * Map activity booking detail for an activity to the holistic model.
 */
fun ActivityBookingDTO.OrderGoods.fromActivityBooking(context: Context): ReservationItem.Activity2 {
    // LinkedHashMap keeps insertion order, so option groups come out in the order each id first
    // arrives. A null goodsOptionId forms its own group, because LinkedHashMap accepts a null key.
    val groupedToList = LinkedHashMap<Long?, List<ActivityBookingDTO.OrderGoods.OrderOption>>()
    // Options are bucketed by goodsOptionId in arrival order. The first option with an id starts a
    // one-element list, and each later option replaces that list with a copy that has the new
    // option appended.
    orderOptions.forEach {
        if (groupedToList[it.goodsOptionId] == null) {
            groupedToList[it.goodsOptionId] = listOf(it)
        } else {
            groupedToList[it.goodsOptionId] = groupedToList[it.goodsOptionId].orEmpty() + it
        }
    }

    // The image URL is used as given, without the withOutsideParams call the other mappers apply.
    val image = titleImage
    val title = goodsTitle
    val optionList = groupedToList.keys.mapNotNull { optionId ->
        val value = groupedToList[optionId] ?: return@mapNotNull null
        if (value.isEmpty()) return@mapNotNull null
        val categoryTitle = value.first().goodsOptionTitle
        val subList = value.map { opt ->
            val subTitle = buildString {
                append(opt.goodsOptionItemTitle)
                // The count shown is goodsOptionCount, and no price text is added, unlike the cart
                // mapper.
                append(" : ${context.getString(StringResources.countFormat, opt.goodsOptionCount)}")
            }
            val timeslot = opt.goodsOptionTimeslotDescription.takeIf { it.isNotEmpty() }
                ?.let { "${context.getString(StringResources.timeslotLabel)} : $it" }
            ReservationItem.Activity2.Option.SubOption(subTitle, timeslot)
        }
        ReservationItem.Activity2.Option(categoryTitle, subList)
    }

    val info = ReservationItem.ReserveInfoCardInfo(
        infos = listOf(
            ReservationItem.ReserveInfoCardInfo.KeyValue(
                key = context.getString(StringResources.dateLabel),
                value = runCatching {
                    // The whole range is built inside one runCatching. If either the start or the
                    // return date fails to parse, the entire row is blank, not just the end date.
                    buildString {
                        append(LocalDate.parse(orderDate).formatDateFromResource(context, StringResources.dateFormat))
                        // A null return date or the "0000-00-00" value gives a single date. Any
                        // other value gives "start ~ end", with both parts in dateFormat.
                        if (goodsReturnDate != null && goodsReturnDate != "0000-00-00") {
                            append(" ~ ")
                            append(LocalDate.parse(goodsReturnDate).formatDateFromResource(context, StringResources.dateFormat))
                        }
                    }
                }.getOrDefault(""),
            ),
            ReservationItem.ReserveInfoCardInfo.KeyValue(
                key = context.getString(StringResources.refundLabel),
                value = context.getString(
                    if (refundable) StringResources.refundable
                    else StringResources.nonRefundable
                ),
                isImportant = refundable.not(),
            )
        ),
        salePrice = totalPrice.formatCurrency(currency),
    )

    return ReservationItem.Activity2(
        image = image,
        name = title,
        options = optionList,
        reserveInfoCardInfo = info
    )
}

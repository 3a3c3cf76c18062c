/*
 * Turns accommodation room and price DTOs into the view data for the room detail screen.
 * toDetailViewData is the entry point. It builds summary lines with buildRoomSummaryLines and
 * facility labels with buildFacilityLabels, which parses the room's JSON infos and reads counts
 * through formatLabel and getDetailCount. Refund rows come from toRefundPolicyViewData. Each
 * optional section becomes null when its source is empty, and all visible text is resolved through
 * the given Context.
 */
package app.accommodation.detail2

import android.content.Context
import app.accommodation.formatCapacity as capacity
import app.booking.util.formatDecimal
import app.booking.util.withYenSign
import app.accommodation.ui.couponDiscountLabel
import app.remoteconfig.RemoteConfigRepository
import app.res3.StringRes
import app.booking.FenvoRioRequest as AccommodationBookingRequest
import accommodation.detail4.AccommodationRoomDetailViewData
import accommodation.refund.RefundPolicyViewData
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationRefundPolicyDTO
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailRoomDTO
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailRoomDetailDTO
import room.price.RoomPriceDescriptionViewData

fun toDetailViewData(
    context: Context,
    accommodationId: Long?,
    accommodationCode: String?,
    room: AccommodationDetailRoomDTO?,
    price: AccommodationPriceDTO?,
    refundPolicies: List<AccommodationRefundPolicyDTO>
): AccommodationRoomDetailViewData? {
    // If any required input is missing, the whole result is null rather than a partially filled
    // screen.
    if (accommodationId == null || accommodationCode == null || room == null || price == null) {
        return null
    }
    val summaryLines = buildRoomSummaryLines(context, room, price)
    val facilityLabels = room.detail.buildFacilityLabels(context)
    // Promotion text and the struck original price are set only when price.isDiscount. The sale
    // price is kept both as formatted yen text and as the raw realSalePrice.
    val header = AccommodationRoomDetailViewData.Header(
        images = room.imgs.map { it.imageUrl },
        description = RoomPriceDescriptionViewData(
            name = room.name,
            capacityInfo = room.capacity(context),
            refundable = price.refundable,
            promotionText = if (price.isDiscount) price.couponDiscountLabel(context) else null,
            salePrice = price.realSalePrice.formatDecimal().withYenSign(),
            originalPrice = if (price.isDiscount) price.originalPrice.formatDecimal().withYenSign() else null,
            realSalePrice = price.realSalePrice,
        ),
    )
    // The booking request takes its IDs from the room and also from the selected price, whose name
    // becomes roomDetailTitle.
    return AccommodationRoomDetailViewData(
        header = header,
        description = if (room.detail.description.isNotEmpty()) {
            AccommodationRoomDetailViewData.Description(room.detail.description)
        } else {
            null
        },
        defaultInfo = if (summaryLines.isNotEmpty()) AccommodationRoomDetailViewData.Content(summaryLines) else null,
        roomInfo = if (facilityLabels.isNotEmpty()) AccommodationRoomDetailViewData.Content(facilityLabels) else null,
        facilities = if (room.detail.amenity.isNotEmpty()) {
            AccommodationRoomDetailViewData.Content(room.detail.amenity)
        } else {
            null
        },
        refundPolicy = if (price.refundable && refundPolicies.isNotEmpty()) {
            // A refundable price with an empty policy list still gets no refund section.
            refundPolicies.toRefundPolicyViewData()
        } else {
            null
        },
        bookingParameter = AccommodationBookingRequest(
            accommodationId = accommodationId,
            accommodationName = accommodationCode,
            roomId = room.id,
            roomName = room.name,
            agentId = price.agentId,
            agentPriceId = price.agentPriceId,
            roomDetailTitle = price.name
        )
    )
}
/**
 * Lines come in this order: capacity text, then an extra-person fee line only when the fee is
 * above 0.0, then room.detail.roomType, with null entries dropped. For example, a fee of 0.0
 * leaves out the fee line.
 */
fun buildRoomSummaryLines(
    context: Context,
    room: AccommodationDetailRoomDTO,
    price: AccommodationPriceDTO
): List<String> =
    listOf(
        room.capacity(context),
        if (price.extraPersonFee > 0.0) {
            context.getString(
                StringRes.extraPersonFeeFormat,
                price.extraPersonFee.formatDecimal().withYenSign()
            )
        } else {
            null
        },
    )
        .plus(room.detail.roomType)
        .filterNotNull()
/**
 * Labels come out in a fixed order: ondol room, bedroom, kitchen, bathroom, living room. Blank or
 * unparsable infos leaves the map null, so every count reads as 0 and the list is empty.
 */
@OptIn(ExperimentalStdlibApi::class)
fun AccommodationDetailRoomDetailDTO.buildFacilityLabels(context: Context): List<String> {
    val infoMap = if (infos.isNotBlank()) {
        try {
            // A new Moshi instance with Kotlin reflection support is built on every call.
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter<Map<String, Any>>()
            adapter.fromJson(infos)
        } catch (e: Exception) {
            null
        }
    } else null
    return listOf(
        formatLabel(context, infoMap, "ondolroom", StringRes.ondolRoomLabel),
        formatLabel(context, infoMap, "bedroom", StringRes.bedroomLabel),
        formatLabel(context, infoMap, "kitchen", StringRes.kitchenLabel),
        formatLabel(
            context,
            infoMap,
            "bathroom",
            StringRes.bathroomLabel
        ),
        formatLabel(
            context,
            infoMap,
            "livingroom",
            StringRes.livingRoomLabel
        ),
    ).filterNotNull()
}
// Reads a count from the nested "details" object; numbers and numeric strings are accepted.
fun Map<String, Any>?.getDetailCount(key: String): Int =
    when (val value = (this?.get("details") as? Map<*, *>)?.get(key)) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull() ?: 0
        else -> 0
    }
/**
 * The text is the resource label, a space, then the count, so a bedroom count of 2 gives the
 * bedroom label followed by " 2". Counts of zero or below give null and are left out. A numeric
 * count of 2.7 truncates to 2.
 */
fun formatLabel(context: Context, map: Map<String, Any>?, key: String, resId: Int): String? =
    map.getDetailCount(key).takeIf { it > 0 }?.let { count ->
        "${context.getString(resId)} $count"
    }
/**
 * The contents text comes from remote config and is the same for every policy list. The list adds
 * one cancel fee per policy, in list order. LocalDateTime.parse expects ISO local date-time text
 * in until, and any exception it throws reaches the caller.
 */
fun List<AccommodationRefundPolicyDTO>.toRefundPolicyViewData(): RefundPolicyViewData =
    RefundPolicyViewData(
        contents = RemoteConfigRepository.getInstance()
            .getRefundDefaultInfo()
            .map { it.content },
        cancelFees = map { policy ->
            RefundPolicyViewData.CancelFee(
                limitDate = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    .format(LocalDateTime.parse(policy.until)),
                fee = policy.cancellationFee.formatDecimal()
            )
        }
    )

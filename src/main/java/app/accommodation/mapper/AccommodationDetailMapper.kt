/*
 * Turns an accommodation detail, its review data, room prices and nearby items into an ordered
 * list of AccommodationDetail screen blocks. buildAccommodationDetailItems builds every block in a
 * fixed order inside one listOf. Blocks whose data is missing or empty become null there, and the
 * final filterNotNull drops them. The private formatCheckTime helper is used only for the
 * check-in/out block and turns a time string into text shaped by a pattern from string resources.
 * No state is kept between calls; everything comes from the arguments and the remote config
 * repository instance.
 */
package app.accommodation.mapper

import android.content.Context
import app.coupon.mapper.toCouponModel
import app.accommodation.ui.AccommodationFormatter
import app.booking.request.FenvoRioRequest
import app.booking.util.formatDecimal
import app.booking.util.formatInt
import app.booking.util.withYenSign
import app.mapper.comment.toCommentItem
import app.mapper.comment.toCommentsDetail
import app.price.util.couponDiscountLabel
import app.remoteconfig.RemoteConfigRepository
import app.res3.StringRes
import review.data.ReviewsInfoViewData
import accommodation.detail.AccommodationDetail
import kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO
import room.price.RoomPriceDescriptionViewData
import app.location2.LocationViewData
import java.text.DecimalFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object AccommodationDetailMapper {

    /**
     * Returns null only when accommodationDetail is null. Otherwise the list always holds Header,
     * Location2, AmenitiesAndServices and CheckInOutInfo, and the other blocks appear only when
     * their inputs allow. A null prices argument omits the price block entirely, while an empty
     * list yields the EmptyRoomPrices placeholder. The nearby lists are passed through untyped.
     */
    fun buildAccommodationDetailItems(
        context: Context,
        accommodationDetail: AccommodationDetailDTO?,
        commentsDetail: CommentsDetailDTO?,
        prices: List<AccommodationPriceDTO>?,
        nearbyAccommodations: List<Any>,
        nearByActivities: List<Any>
    ): List<AccommodationDetail>? {
        // The let body is the whole result, so a null detail skips every block. The description,
        // reservation info, notice and refund info sections, and the phone block, are each added
        // only when their string is non-empty, so an accommodation with no notice simply has no
        // Notice block.
        return accommodationDetail?.let { detail ->
            listOf(
                with(detail) {
                    // Tags put the classification name first, then the property tags. The header
                    // review exists only when rateAvg is above zero and commentsDetail is present.
                    // DecimalFormat("##.0") always prints one decimal digit, so 4 becomes "4.0"
                    // and 3.96 becomes "4.0". The review count comes from the total comment size.
                    AccommodationDetail.Header(
                        images = detail.imgs.map { it.imageUrl },
                        isAccommodationConventionTarget = isAccommodationConventionTarget,
                        title = name,
                        tags = listOf(detail.classification.name) +
                            AccommodationFormatter.getPropertyTags(detail.details),
                        review = if (rateAvg > 0f && commentsDetail != null)
                            AccommodationDetail.Header.Review(
                                rateAvg = DecimalFormat("##.0").format(rateAvg),
                                reviewCount = context.getString(
                                    StringRes.reviewCountFormat,
                                    formatInt(commentsDetail.comment.commentTotalSize)
                                )
                            )
                        else
                            null,
                        coupon = coupon?.toCouponModel(),
                        accommodationFair = RemoteConfigRepository.getInstance().getAccommodationFairDetail()
                            .firstOrNull { it.type == "app" && it.imgUrl.isNotEmpty() && it.link.isNotEmpty() }
                            ?.let {
                                // Built from the first remote-config fair entry whose type is
                                // "app" and whose image and link are both non-empty. If no entry
                                // qualifies, the header carries no fair banner.
                                AccommodationDetail.Header.AccommodationFair(
                                    imageUrl = it.imgUrl,
                                    link = it.link
                                )
                            }
                    )
                },
                prices?.let {
                    // Inside let, prices and it are the same non-null list. An empty list still
                    // produces a block, the EmptyRoomPrices placeholder, rather than being
                    // dropped.
                    if (prices.isNotEmpty()) {
                        // Each price maps to one RoomPrice, in input order. The image falls back
                        // to "" when the room has no images. The discount label and the
                        // crossed-out old price are set only when isDiscount is true. currentPrice
                        // is realSalePrice formatted with a yen sign, and newPriceRaw keeps the
                        // unformatted number. bookingParameter joins the accommodation id and name
                        // with this price's room and agent ids.
                        AccommodationDetail.RoomPrices(
                            roomPrices = prices.map { price ->
                                AccommodationDetail.RoomPrices.RoomPrice(
                                    roomId = price.roomInfo.id,
                                    agentId = price.agentId,
                                    agentPriceId = price.agentPriceId,
                                    image = price.roomInfo.imgs.firstOrNull()?.imageUrl ?: "",
                                    description = RoomPriceDescriptionViewData(
                                        roomName = price.roomInfo.name,
                                        capacityInfo = AccommodationFormatter.formatCapacity(
                                            room = price.roomInfo,
                                            context = context
                                        ),
                                        refundable = price.refundable,
                                        couponDiscountLabel = if (price.isDiscount)
                                            couponDiscountLabel(price, context)
                                        else
                                            null,
                                        currentPrice = formatDecimal(price.realSalePrice)
                                            .withYenSign(),
                                        oldPrice = if (price.isDiscount)
                                            formatDecimal(price.originalPrice)
                                                .withYenSign()
                                        else
                                            null,
                                        newPriceRaw = price.realSalePrice
                                    ),
                                    bookingParameter = FenvoRioRequest(
                                        accommodationId = accommodationDetail.id,
                                        accommodationName = accommodationDetail.name,
                                        roomId = price.roomInfo.id,
                                        roomName = price.roomInfo.name,
                                        agentId = price.agentId,
                                        agentPriceId = price.agentPriceId,
                                        roomDetailTitle = price.name
                                    )
                                )
                            }
                        )
                    } else {
                        AccommodationDetail.EmptyRoomPrices
                    }
                },
                if (detail.details.description.isNotEmpty())
                    AccommodationDetail.Description(
                        description = detail.details.description
                    )
                else
                    null,
                if (detail.details.reservationInfo.isNotEmpty())
                    AccommodationDetail.ReservationInfo(
                        reservationInfo = detail.details.reservationInfo
                    )
                else
                    null,
                if (detail.details.notice.isNotEmpty())
                    AccommodationDetail.Notice(
                        notice = detail.details.notice
                    )
                else
                    null,
                if (detail.details.refundInfo.isNotEmpty())
                    AccommodationDetail.RefundInfo(
                        refundInfo = detail.details.refundInfo
                    )
                else
                    null,
                if (detail.phone.isNotEmpty())
                    AccommodationDetail.AgencyPhone(
                        phone = detail.phone
                    )
                else
                    null,
                AccommodationDetail.Location2(
                    name = accommodationDetail.name,
                    location = detail.details.address.let {
                        // The location block is always present. The address is used as is, the
                        // first argument is null, and the coordinates come straight from the
                        // detail.
                        LocationViewData(
                            null,
                            address = it,
                            latitude = detail.latitude,
                            longitude = detail.longitude
                        )
                    }
                ),
                AccommodationDetail.AmenitiesAndServices(
                    highlightSections = AccommodationFormatter.buildHighlightSections(detail.details, context)
                ),
                AccommodationDetail.CheckInOutInfo(
                    checkInTime = formatCheckTime(detail.checkInTime, context),
                    checkOutTime = formatCheckTime(detail.checkOutTime, context)
                ),
                commentsDetail?.let {
                    // Present whenever commentsDetail is non-null, even when the header review is
                    // hidden because rateAvg is zero. The summary is built with the
                    // "accommodation" tag, and the best comment is marked as the top review. The
                    // nearby block that follows needs at least one of the two nearby lists to be
                    // non-empty.
                    AccommodationDetail.ReviewsInfo(
                        reviews = ReviewsInfoViewData(
                            summary = commentsDetail.toCommentsDetail(context, "accommodation"),
                            review = commentsDetail.comment.bestComment.toCommentItem(
                                context = context,
                                isTopReview = true
                            )
                        )
                    )
                },
                if (nearbyAccommodations.isNotEmpty() || nearByActivities.isNotEmpty())
                    AccommodationDetail.NearAccommodationsAndActivities(
                        accommodations = nearbyAccommodations,
                        goods = nearByActivities
                    )
                else
                    null
            ).filterNotNull()
        }
    }

    /**
     * Parses an ISO local time such as "15:00" or "15:00:30" and formats it with the pattern held
     * in string resources. Any failure returns "", so the check-in/out block still appears with
     * empty text for that time.
     */
    private fun formatCheckTime(
        time: String,
        context: Context
    ): String {
        // runCatching covers both a time string LocalTime.parse cannot read and a pattern
        // ofPattern rejects.
        return runCatching {
            // For example, with an "HH:mm" pattern, "09:30:00" would become "09:30".
            DateTimeFormatter
                .ofPattern(context.getString(StringRes.checkTimePattern))
                .format(LocalTime.parse(time))
        }.getOrDefault("")
    }
}

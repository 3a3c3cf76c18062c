/*
 * Converts member writable-review DTOs into WritableReviewItem view models and drops any whose
 * subject is not in reviewableSubjects(). toWritableReviews runs each DTO through
 * toWritableReview, which builds the item and its header. The header description comes from
 * describeSubject, which picks a per-subject text formatter.
 */
package member.review

import accommodationreview.toAccommodationReviewText
import android.content.Context
import goodsreview.toGoodsReviewText
import korailreview.toRenbevanReviewText
import kr.co.belrato.core.model.dto.members.comments.MemberWritableReviewDTO
import raileuropepassreview.toWeldaLorPassReviewText
import raileuropeptpreview.toWeldaLorPtpReviewText
import rentalcarreview.toRentalCarReviewText
import reviewheader.WritableReviewHeader
import reviewitem.WritableReviewItem
import reviewsubject.reviewableSubjects

fun List<MemberWritableReviewDTO>.toWritableReviews(
    context: Context,
): List<WritableReviewItem> {
    // mapNotNull skips DTOs for unsupported subjects, so the result can be shorter than the input
    // while keeping the order of the rest.
    return mapNotNull { it.toWritableReview(context) }
}

fun MemberWritableReviewDTO.toWritableReview(
    context: Context,
    isDetail: Boolean = false,
): WritableReviewItem? {
    // A subject outside reviewableSubjects() yields null, which the list mapper above drops.
    if (subject !in reviewableSubjects()) return null

    return WritableReviewItem(
        subject = subject,
        goodsId = goodsId,
        orderGoodsId = orderGoodsId,
        header = WritableReviewHeader(
            imageUrl = image,
            title = title,
            description = describeSubject(
                context = context,
                isDetail = isDetail,
            )
        ),
        reviewBenefit = reviewBenefit,
    )
}

/**
 * The formatter is chosen by exact subject string. "goods" reads the activity field rather than a
 * goods field, and any other subject gets an empty description. isDetail is passed unchanged to
 * every formatter.
 */
fun MemberWritableReviewDTO.describeSubject(
    context: Context,
    isDetail: Boolean,
): String = when (subject) {
    "rentalCar" -> rentalCar.toRentalCarReviewText(
        context,
        isDetail
    )

    "renbevan" -> renbevan.toRenbevanReviewText(
        context,
        isDetail
    )

    "accommodation" -> accommodation.toAccommodationReviewText(
        context,
        isDetail
    )

    "weldaLorPTP" -> weldaLorPTP.toWeldaLorPtpReviewText(
        context,
        isDetail,
    )

    "goods" -> activity.toGoodsReviewText(
        context,
        isDetail
    )

    "weldaLorPass" -> weldaLorPass.toWeldaLorPassReviewText(
        context,
        isDetail,
    )

    else -> ""
}

/*
 * Turns comment DTOs into review view data for the review list. toCommentItems walks one page of
 * comments and passes each to toCommentItem. toCommentItem formats the date, takes a label from
 * buildSubjectLabel and maps nested replies through toReplyItem. Items and replies share one date
 * format resource, and an empty regDate gives an empty date string. Every function needs a Context
 * to read string resources.
 */
package app.mapper.comment

import android.content.Context
import app.booking.util.formatDateFromResource as formatDateFromRes
import app.booking.util.withOutsideParams
import kr.co.belrato.core.model.dto.comments.CommentDTO
import kr.co.belrato.core.model.dto.comments.CommentsDTO
import app.res2.StringResources
import review.data.ReviewContentViewData
import review.data.ReviewReply
import review.data.ReviewViewData
import java.time.LocalDate

/**
 * The four listed subjects show optionTitle unchanged, and any subject not listed gets an empty
 * label.
 */
fun CommentDTO.buildSubjectLabel(context: Context): String {
    return when (subject) {
        "renbevan",
        "accommodation",
        "weldaLorPTP",
        "weldaLorPass" -> {
            optionTitle
        }

        "rentalCar" -> {
            buildString {
                append(optionTitle)
                // A non-empty affiliate with an empty affiliateName shows optionTitle alone. An
                // empty affiliate appends the default affiliate string, so optionTitle "A" becomes
                // "A / " plus that string.
                if (affiliate.isNotEmpty()) {
                    if (affiliateName.isNotEmpty()) {
                        append(" / ")
                        append(affiliateName)
                    }
                } else {
                    append(" / ")
                    append(context.getString(StringResources.rentalCarDefaultAffiliate))
                }
            }
        }

        else -> {
            ""
        }
    }
}

/**
 * An empty regDate gives an empty date. Any other value must be an ISO yyyy-MM-dd date;
 * LocalDate.parse throws on anything else.
 */
fun CommentDTO.toReplyItem(context: Context): ReviewReply {
    return ReviewReply(
        author = memberName,
        date = if (regDate.isNotEmpty()) {
            LocalDate.parse(regDate).formatDateFromRes(
                context,
                StringResources.commentDateFormat
            )
        } else "",
        content = commentMsg
    )
}

fun CommentDTO.toCommentItem(
    context: Context,
    isExpanded: Boolean
): ReviewViewData {

    val formattedDate =
        if (regDate.isNotEmpty()) {
            LocalDate.parse(regDate).formatDateFromRes(context, StringResources.commentDateFormat)
        } else ""

    val isOwnComment = isWriter
    val subjectLabel = buildSubjectLabel(context)
    val processedImages = commentImages.map { it.withOutsideParams() }

    // isBestReview is taken from isExpanded, so the caller decides which item is marked best.
    return ReviewViewData(
        reviewId = id,
        goodsId = goodsId,
        isLiked = isLiked,
        likeCount = likeCount,
        isBestReview = isExpanded,
        reviewContent = ReviewContentViewData(
            msg = commentMsg,
            regDate = formattedDate,
            optionTitle = subjectLabel,
            rate = commentRate.toFloat(),
            images = processedImages,
            replies = replies.map { it.toReplyItem(context) }
        ),
        memberName = memberName,
        isWriter = isOwnComment
    )
}

fun CommentsDTO.toCommentItems(
    context: Context,
    sortKey: String,
    page: Int,
): List<ReviewViewData> {
    // Only the first comment of page 0 under sortKey "USEFUL" is expanded. Index 0 on page 1 stays
    // false, and so does index 0 under any other sort.
    return comments.mapIndexed { index, comment ->

        val shouldExpand =
            sortKey == "USEFUL" &&
                    index == 0 &&
                    page == 0

        comment.toCommentItem(
            context = context,
            isExpanded = shouldExpand
        )
    }
}

package app.mapper.comment

import android.content.Context
import util.formatInt
import kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO
import app.res2.StringResources
import review.data.ReviewsSummaryViewData
import java.util.Locale

fun CommentsDetailDTO.toCommentsDetail(
    context: Context,
    subject: String,
): ReviewsSummaryViewData {

    // 사진 필터 매퍼
    val photoReviewCount = formatInt(comment.commentTotalSize)
    val photoFilterTotalSize = photoComments.totalSize
    val photoFilterPhotos = photoComments.toCommentPhotos(context)

    // 전체 후기 매퍼
    val summaryText = context.getString(StringResources.commentTotalCountFormat, formatInt(comment.commentTotalSize))
    val rateAvg = rate.rateAvg

    val quality = ReviewsSummaryViewData.Rate.CommentRating(
        good = rate.good,
        normal = rate.normal,
        bad = rate.bad,
        goodRate = rate.goodRate,
        normalRate = rate.normalRate,
        badRate = rate.badRate,
        ratingTotal = rate.ratingTotal
    )

    // Averages are shown with one decimal in the default locale, and avg (a fraction) assumes a 5-point
    // scale: avg 4.2 gives "4.2" and 0.84.
    val detailRates = rate.detailRate.map {
        ReviewsSummaryViewData.Rate.DetailRate(
            name = it.name,
            avgText = String.format(Locale.getDefault(), "%.1f", it.avg),
            avg = it.avg / 5f
        )
    }

    // totalSize and reviewGoAllReviewText both come from comment.commentTotalSize, while totalPhoto
    // comes from photoComments.
    return ReviewsSummaryViewData(
        totalSize = photoReviewCount,
        rate = ReviewsSummaryViewData.Rate(
            avg = rateAvg,
            ratingMap = quality,
            detailRates = detailRates
        ),
        totalPhoto = photoFilterTotalSize,
        subject = subject,
        reviewGoAllReviewText = summaryText,
        reviewsImages = photoFilterPhotos
    )
}

package member.review

import android.content.Context
import kr.co.belrato.core.model.dto.members.comments.MemberWritableReviewDTO
import review.WritableReviewItem

/**
 * Builds the my-page writable review cards from the commentable orders.
 */
object WritableReviewMapper {

    /**
     * The card opens the product (goodsId) and writes the review for the ordered item
     * (orderGoodsId) under the order's subject. The benefit text becomes the card's label only while
     * [isReviewEnabled]; an order without a subject cannot be reviewed and gives null.
     */
    fun toWritableReview(
        dto: MemberWritableReviewDTO,
        context: Context,
        isReviewEnabled: Boolean,
    ): WritableReviewItem? {
        if (dto.subject.isEmpty()) return null
        return WritableReviewItem(
            reservationId = dto.goodsId.toString(),
            productId = dto.orderGoodsId.toString(),
            productType = dto.subject,
            product = WritableReviewItem.Product(
                imageUrl = dto.image,
                title = dto.title,
            ),
            label = dto.reviewBenefit?.takeIf { isReviewEnabled && it.isNotBlank() },
        )
    }
}

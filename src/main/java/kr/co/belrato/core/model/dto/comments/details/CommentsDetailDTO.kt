/*
 * Moshi-parsed comment detail response that bundles rating statistics, the best comment with the
 * total comment count, and the photo comments. Rate stores only the raw star-count map. On every
 * access it derives the grouped good, normal and bad counts, their total, their shares and a
 * visibility flag.
 */
package kr.co.belrato.core.model.dto.comments.details

import com.squareup.moshi.JsonClass

import kr.co.belrato.core.model.dto.comments.CommentDTO

/**
 * Description : 한줄평 상세 응답 데이터
 */
@JsonClass(generateAdapter = true)
data class CommentsDetailDTO(
    val rate: Rate = Rate(),
    val comment: Comment = Comment(),
    val photoComments: CommentsByPhotoDTO = CommentsByPhotoDTO()
) {

    /**
     * 평균 평점 데이터
     * @param rateAvg 전체 평균 평점
     * @param ratingMap star 별 카운트
     * @param detailRate 항목별 통계정보
     */
    @JsonClass(generateAdapter = true)
    data class Rate(
        val rateAvg: Float = 0.0f,
        val ratingMap: Map<Int, Int> = mapOf(),
        val detailRate: List<DetailRate> = listOf()
    ) {
        /**
         * 항목별 평점
         * @param name 항목이름
         * @param avg 항목 평균 평점
         */
        @JsonClass(generateAdapter = true)
        data class DetailRate(
            val name: String = "",
            val avg: Float = 0.0f
        )

        /**
         * Only keys 1 to 5 are counted, and other keys in ratingMap are ignored; e.g. {5:3, 4:1,
         * 3:2, 1:4} gives 4+2+4=10.
         */
        val ratingTotal: Int
            get()  {
                return good + normal + bad
            }

        /**
         * True only with at least 100 ratings and at least one five-star rating; e.g. 99 ratings
         * give false whatever the five-star count.
         */
        val isVisibleSatisfiedView: Boolean
            get() {
                return if(ratingTotal>=100){
                    return (ratingMap[5]?:0) >0
                } else {
                    false
                }
            }

        /** 5점 */
        val ratingFiveCount: Int
            get() = ratingMap[5]?:0

        /** 4,5 */
        val good: Int
            get() = (ratingMap[5] ?: 0) + (ratingMap[4] ?: 0)

        /**3 */
        val normal: Int
            get() = ratingMap[3] ?: 0

        /**1,2 */
        val bad: Int
            get() = (ratingMap[2] ?: 0) + (ratingMap[1] ?: 0)

        /**
         * Share of good ratings from 0 to 1; e.g. good 4 of total 10 gives 0.4. With no ratings,
         * this and the two shares below compute 0f/0, which is NaN.
         */
        val goodRate: Float
            get() = good.toFloat() / ratingTotal

        val normalRate: Float
            get() = normal.toFloat() / ratingTotal

        val badRate: Float
            get() = bad.toFloat() / ratingTotal
    }

    /**
     * 최고 한줄평
     * @param bestComment
     * @param commentTotalSize
     */
    @JsonClass(generateAdapter = true)
    data class Comment(
        val bestComment: CommentDTO = CommentDTO(),
        val commentTotalSize: Int = 0
    )
}

package kr.co.belrato.core.data.model.response.activities

import kr.co.belrato.core.data.model.response.activities.details.ActivityDetailAreaDTO
import kr.co.belrato.core.data.model.response.activities.details.ActivityDetailBaseTranslationDTO
import kr.co.belrato.core.data.model.response.activities.details.ActivityDetailCategoryDTO
import kr.co.belrato.core.data.model.response.activities.details.ActivityDetailImageDTO
import kr.co.belrato.core.data.model.response.activities.details.ActivityDetailTaxonomyDTO
import kr.co.belrato.core.data.model.response.activities.tours.TourDTO
import kr.co.belrato.core.data.model.response.common.CouponDTO

/**
 * 액티비티 상세정보
 * @property goodsId Long       상품 아이디
 * @property goodsName String   상품명
 * @property titleImage String  상품 이미지 URL(대)
 * @property availableDate Int  예약 가능한 구매후 날짜(구매일+N일) - 일자 (ex>구매후 오늘부터 4일 이후: 4, 예약안된상품: -1)
 * @property symbol String      통화기호(ex USD)
 * @property goodsOriginPrice Double    상품 정가
 * @property goodsSalePrice Double      판매가
 * @property goodsOriginPriceContent String 상품 정가 기준 및 설명
 * @property goodsSalePriceContent String   판매가 기준 및 설명
 * @property isWished Boolean           찜여부
 * @property isEditorPick Boolean       추천상품 뱃지
 * @property isAvailableCoupon Boolean  쿠폰 사용가능 여부
 * @property discountText String        할인 텍스트
 * @property videoUrl String            비디오 링크
 * @property videoFileUrl String        비디오 파일 경로
 * @property buyCnt Int                 구매건수
 * @property rateAvg Float              상품 평점
 * @property isDirectBooking Boolean    즉시예약 여부
 * @property positionX String           액티비티 경도
 * @property positionY String           액티비티 위도
 * @property commentCount Int           리뷰 개수
 * @property currency String            통화 코드
 * @property classifications List<GoodsClassification> 상품 뱃지 목록
 */
data class GoodsDetailDTO(
    val goodsId: Long = 0,
    var goodsName: String = "",
    var titleImage: String = "",
    val availableDate: Int = 0,
    val symbol: String = "",
    val goodsOriginPrice: Double = 0.0,
    val goodsSalePrice: Double = 0.0,
    val goodsOriginPriceContent: String = "",
    val goodsSalePriceContent: String = "",
    val isWished: Boolean = false,
    val isEditorPick: Boolean = false,
    val isAvailableCoupon: Boolean = false,
    val discountText: String = "",
    val videoUrl: String = "",
    val videoFileUrl: String = "",
    val buyCnt: Int = 0,
    val rateAvg: Float = 0f,
    val isDirectBooking: Boolean = false,
    val positionX: String = "",
    val positionY: String = "",
    val commentCount: Int = 0,
    val currency: String = "",
    val classifications: List<GoodsClassification> =  listOf(),
    val categories : List<ActivityDetailCategoryDTO> =  listOf(),
    val couponPrice: CouponDTO? = null,
    val goodImages : List<ActivityDetailImageDTO> = listOf(),
    val goodsArea : ActivityDetailAreaDTO = ActivityDetailAreaDTO(),
    val goodsBaseTranslation: ActivityDetailBaseTranslationDTO = ActivityDetailBaseTranslationDTO(),
    val taxonomies : List<ActivityDetailTaxonomyDTO> =  listOf(),
    val tourCourses : List<TourDTO> = listOf(),
    val tooltip: Boolean = false,
) {

    /**
     * Compares against the -9999.0 sentinel that both getters return for a blank or unparsable
     * position. No real latitude (±90) or longitude (±180) can equal it, so false always means the
     * value is missing or malformed.
     */
    val hasLocation: Boolean
        get() = latitude != -9999.0 && longitude != -9999.0

    val latitude: Double
        get() = try {
            // Latitude is read from positionY and re-parsed on every access. For example, "37.5"
            // gives 37.5, while "" or "abc" gives -9999.0, the latter through the caught parse
            // exception.
            if (positionY.isEmpty()) -9999.0 else positionY.toDouble()
        } catch (e: Exception) {
            -9999.0
        }

    val longitude: Double
        get() = try {
            // Longitude is read from positionX, with the same sentinel rules as latitude.
            if (positionX.isEmpty()) -9999.0 else positionX.toDouble()
        } catch (e: Exception) {
            -9999.0
        }

    /** 즉시예약불가상품 */
    val isComingSoon: Boolean
        get() = availableDate == -1

    /**
     * 표준 뱃지 (Code: EXP)
     */
    val isShowWaugExperienceBadge: Boolean
        get() {
            if (classifications.isNotEmpty()) {
                for (classification in classifications.iterator()) {
                    // Returns on the first classification whose code is exactly "EXP". An empty
                    // list, or codes that differ only in case, yield false.
                    if (classification.code == "EXP") {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * 오리지널 뱃지 (Code: ORG)
     */
    val isShowWaugOriginalsBadge: Boolean
        get() {
            if (classifications.isNotEmpty()) {
                for (classification in classifications.iterator()) {
                    // Same rule as the experience badge, matching "ORG" instead.
                    if (classification.code == "ORG") {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * The name comes from goodsBaseTranslation rather than this object's own goodsName. titleImage
     * is the first gallery image's filePath, or "" when goodImages is empty. videoFileUrl,
     * categories, couponPrice, goodsArea, taxonomies, tourCourses and tooltip are not copied.
     */
    fun toGoodsDTO(): GoodsDTO {
        return GoodsDTO(
            goodsId = goodsId,
            goodsName = goodsBaseTranslation.goodsName,
            titleImage = if (goodImages.isNotEmpty()) goodImages.first().filePath else "",
            availableDate = availableDate,
            symbol = symbol,
            goodsOriginPrice = goodsOriginPrice,
            goodsSalePrice = goodsSalePrice,
            goodsOriginPriceContent = goodsOriginPriceContent,
            goodsSalePriceContent = goodsSalePriceContent,
            isWished = isWished,
            isEditorPick = isEditorPick,
            isAvailableCoupon = isAvailableCoupon,
            discountText = discountText,
            videoUrl = videoUrl,
            buyCnt = buyCnt,
            rateAvg = rateAvg,
            isDirectBooking = isDirectBooking,
            positionX = positionX,
            positionY = positionY,
            commentCount = commentCount,
            currency = currency,
            classifications = classifications,
        )
    }
}

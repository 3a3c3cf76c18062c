package kr.co.belrato.core.data.model.response.activities

import kr.co.belrato.core.common.utils.ImageUrlUtils

data class GoodsDTO(
    val goodsId: Long = 0,
    val goodsName: String = "",
    val titleImage: String = "",
    val availableDate: Int = 0, // 0: 오늘 예약 가능, -1: 추후 정보 제공 예정, 그 외: 사용 가능일자
    val symbol: String = "", // 화폐 기호
    val goodsOriginPrice: Double = 0.0, // 소비자가
    val goodsSalePrice: Double = 0.0, // 판매가
    val goodsOriginPriceContent: String = "", // 소비자가(서식 적용)
    val goodsSalePriceContent: String = "", // 판매가(서식 및 할인율 적용)
    var isWished: Boolean = false, // 위시 여부
    val isEditorPick: Boolean = false, // 에디터 픽 여부
    val isAvailableCoupon: Boolean = false, // 쿠폰 존재 여부
    val discountText: String = "", // 할인 텍스트
    val videoUrl: String = "", // 비디오 URL
    val videoFileUrl: String = "", // 비디오 파일 URL
    val buyCnt: Int = 0, // 구매 수량
    val rateAvg: Float = 0.0f, // 활동 별점
    val isDirectBooking: Boolean = false, // 직접 예약 가능 여부
    val positionX: String = "", // 경도
    val positionY: String = "", // 위도
    val commentCount: Int = 0, // 리뷰 개수
    val currency: String = "", // 통화단위
    val classifications: List<GoodsClassification> = emptyList(),
) {
    val goodsImageUrl: String
        get() = ImageUrlUtils.getImageUrl(titleImage)

    // -9999.0 marks a missing or unparsable coordinate
    val hasLocation: Boolean
        get() : Boolean {
            // Both axes must parse; one valid coordinate alone still counts as no location.
            return getLatitude() != -9999.0 && getLongitude() != -9999.0
        }

    /**
     * Latitude comes from positionY. Empty or non-numeric text yields -9999.0 rather than
     * throwing.
     */
    fun getLatitude(): Double {
        return if (positionY.isNotEmpty()) {
            try {
                positionY.toDouble()
            } catch (e: Exception) {
                -9999.0
            }
        } else {
            -9999.0
        }
    }

    /**
     * Longitude comes from positionX, with the same -9999.0 fallback as latitude.
     */
    fun getLongitude(): Double {
        return if (positionX.isNotEmpty()) {
            try {
                positionX.toDouble()
            } catch (e: Exception) {
                -9999.0
            }
        } else {
            -9999.0
        }
    }

    /**
     * Any availableDate other than 0 or -1 is a usable date, so both checks return false for it.
     */
    fun isAvailableToday(): Boolean = availableDate == 0
    fun isComingSoon(): Boolean = availableDate == -1

    val isShowWaugExperienceBadge: Boolean
        get() {
            // Returns true on the first matching code. An empty list or no match gives false, and
            // an item may show both badges.
            if (classifications.isNotEmpty()) {
                for (classification in classifications) {
                    if (classification.code == GoodsClassification.TYPE_WAUG_EXPERIENCE)
                        return true
                }
                return false
            }

            return false
        }

    val isShowWaugOriginalsBadge: Boolean
        get() {
            if (classifications.isNotEmpty()) {
                for (classification in classifications) {
                    if (classification.code == GoodsClassification.TYPE_WAUG_ORIGINALS)
                        return true
                }
                return false
            }

            return false
        }
}

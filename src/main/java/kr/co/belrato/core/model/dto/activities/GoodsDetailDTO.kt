/*
 * Holds the detail payload for a single goods item, decoded from JSON by Moshi's generated
 * adapters. Every field has a default, so a key missing from the JSON takes that default. Nested
 * types group the translated texts, images, area, benefit wording and ranking entries. The two
 * badge checks scan classifications for a fixed code. toGoodsDTO copies a subset of fields into
 * the lighter GoodsDTO.
 */
package kr.co.belrato.core.model.dto.activities

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.activities.tours.TourDTO
import kr.co.belrato.core.model.dto.coupons.CouponDTO

/**
 * titleImage is the only var among the top-level fields; every other field is a val. isOpeningSoon
 * defaults to true, unlike the other flags, which default to false. couponPrice, goodsArea,
 * benefit, benefitMessage, openDate and watchCount are nullable and default to null, so callers
 * must handle their absence.
 */
@JsonClass(generateAdapter = true)
data class GoodsDetailDTO(
    val goodsId: Long = 0,
    var titleImage: String = "",
    val availableDate: Int = 0,
    val symbol: String = "",
    val goodsOriginPrice: Double = 0.0,
    val goodsSalePrice: Double = 0.0,
    val goodsOriginPriceContent: String = "",
    val goodsSalePriceContent: String = "",
    val isWished: Boolean = false,
    val isEditorPick: Boolean = false,
    val discountText: String = "",
    val videoUrl: String = "",
    val videoFileUrl: String = "",
    val shortVideoFileUrl: String = "",
    val buyCnt: Long = 0,
    val rateAvg: Float = 0.0f,
    val isDirectBooking: Boolean = false,
    val positionX: String = "",
    val positionY: String = "",
    val currency: String = "",
    val classifications: List<GoodsClassificationDTO> = emptyList(),
    val categories: List<Category> = emptyList(),
    val couponPrice: CouponDTO? = null,
    val goodImages: List<GoodsImage> = emptyList(),
    val goodsArea: GoodsArea? = null,
    val goodsBaseTranslation: BaseTranslation = BaseTranslation(),
    val taxonomies: List<Taxonomy> = emptyList(),
    val tourCourses: List<TourDTO> = emptyList(),
    val tooltip: Boolean = false,
    val isOpeningSoon: Boolean = true,
    val openDate: String? = null,
    val isAutoTranslation: Boolean = false,
    val coupons: List<CouponDTO> = emptyList(),
    val watchCount: Int? = null,
    val discountContentDetail: String = "",
    val benefit: Benefit? = null,
    val benefitMessage: BenefitMessage? = null,
    val isDisplayMinimumPriceGuarantee: Boolean = false,
    val isDisplayQualityGuarantee: Boolean = false,
    val isDisplayHost: Boolean = false,
    val hostInfoFrom: String = "",
    val hostImg: String = "",
    val sellerId: Long = 0,
    val goodsRankMessages: List<GoodsRankMessages> = emptyList(),
    val badges: List<GoodsBadgeDTO> = emptyList(),
) {

    // Only filePath is carried. In toGoodsDTO, the first entry of goodImages supplies the card's
    // title image.
    @JsonClass(generateAdapter = true)
    data class GoodsImage(
        val filePath: String = "",
    )

    // parentId defaults to 0 when the key is absent, and value defaults to an empty string.
    @JsonClass(generateAdapter = true)
    data class Category(
        val id: Long = 0,
        val parentId: Long = 0,
        val value: String = "",
    )

    // All texts default to an empty string, so a missing translation key reads as blank rather
    // than null. goodsName is the source of GoodsDTO.goodsName in toGoodsDTO.
    @JsonClass(generateAdapter = true)
    data class BaseTranslation(
        val address: String = "",
        val exclusions: String = "",
        val faq: String = "",
        val goodsName: String = "",
        val howtouse: String = "",
        val inclusions: String = "",
        val intro: String = "",
        val notice: String = "",
        val point: String = "",
        val program: String = "",
        val refund: String = "",
        val notification: String = "",
        val hostName: String = "",
        val hostBriefIntroduction: String = "",
        val hostDetailIntroduction: String = "",
    )

    // Each entry is a type/value string pair. Both strings default to empty when the key is
    // absent.
    @JsonClass(generateAdapter = true)
    data class Taxonomy(
        val type: String = "",
        val value: String = "",
    )

    // Groups a title and subtitle with a list of messages. Each message pairs a format string with
    // its own argument list.
    @JsonClass(generateAdapter = true)
    data class Benefit(
        val title: String = "",
        val subTitle: String = "",
        val messages: List<Message> = emptyList(),
    ) {
        @JsonClass(generateAdapter = true)
        data class Message(
            val format: String = "",
            val arguments: List<Argument> = emptyList(),
        ) {
            /**
             * Carries one argument's text together with its styling. color is kept as a raw
             * string, and bold and italic default to false when absent.
             */
            @JsonClass(generateAdapter = true)
            data class Argument(
                val message: String = "",
                val color: String = "",
                val bold: Boolean = false,
                val italic: Boolean = false,
            )
        }
    }

    // A single icon and message pair, held separately from the structured benefit field.
    @JsonClass(generateAdapter = true)
    data class BenefitMessage(
        val icon: String = "",
        val message: String = "",
    )


    // Referenced through the nullable goodsArea field, so the whole area is null when the payload
    // omits it.
    @JsonClass(generateAdapter = true)
    data class GoodsArea(
        val areaId: Long = 0,
        val areaName: String = "",
        val areaCardImage: String = "",
    )

    // rank defaults to 1, not 0, when the key is absent. Each entry repeats a goodsId alongside
    // its area and category id/name pairs.
    @JsonClass(generateAdapter = true)
    data class GoodsRankMessages(
        val goodsId: Long = 0,
        val areaId: Long = 0,
        val areaName: String = "",
        val categoryId: Long = 0,
        val categoryName: String = "",
        val rank: Int = 1,
    )

    // Returns true at the first classification whose code equals "EXP" exactly, with case
    // counting. For example, codes ["ORG", "EXP"] return true on the second item. An empty list,
    // or one without that code, returns false.
    fun isShowWaugExperienceBadge(): Boolean {
        if (classifications.isNotEmpty()) {
            for (item in classifications) {
                if (item.code == "EXP") {
                    return true
                }
            }
        }
        return false
    }

    // Works the same way as the experience check but matches the code "ORG". For example, codes
    // ["EXP"] give false, and ["ORG"] give true on the first item.
    fun isShowWaugOriginalsBadge(): Boolean {
        if (classifications.isNotEmpty()) {
            for (item in classifications) {
                if (item.code == "ORG") {
                    return true
                }
            }
        }
        return false
    }

    // The card's titleImage is the first goodImages entry, or "" when the list is empty; the
    // titleImage field is not used. isAvailableCoupon is true only when the coupons list is
    // non-empty; couponPrice does not count. isOpeningSoon is taken unchanged.
    // badges are always empty here, whatever this object holds.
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
            isAvailableCoupon = coupons.isNotEmpty(),
            discountText = discountText,
            videoUrl = videoUrl,
            buyCnt = buyCnt,
            rateAvg = rateAvg,
            isDirectBooking = isDirectBooking,
            positionX = positionX,
            positionY = positionY,
            currency = currency,
            classifications = classifications,
            isOpeningSoon = isOpeningSoon,
            badges = emptyList(),
        )
    }

}

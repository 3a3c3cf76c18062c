/*
 * Holds the data for an activity detail header: media, activity name and price texts, a benefit
 * message, coupons, taxonomies and payment or accumulated benefits. Java serialization writes
 * every object the header references, so each nested type must stay Serializable for the whole
 * tree to be written.
 */
package app.activity.detail

import app.coupon.view.CouponViewData
import gallery.model.MediaGallery
import java.io.Serializable

/**
 * benefitMessage and benefitInfos are nullable, but coupons is a non-null list, so having no
 * coupons has to be an empty list.
 */
data class ActivityDetailHeaderViewData(
    val media: MediaGallery,
    val activityInfo: ActivityInfo,
    val benefitMessage: BenefitMessage?,
    val coupons: List<CouponViewData>,
    val taxonomiesInfo: TaxonomiesInfo,
    val benefitInfos: BenefitInfos?,
    val isAutoTranslation: Boolean
) : Serializable {
    /**
     * Prices, discount, rating and available date are held as ready-made strings, so no number
     * formatting happens in this class.
     */
    data class ActivityInfo(
        val tags: List<Any>,
        val name: String,
        val originalPrice: String,
        val isShowOriginalPrice: Boolean,
        val discountText: String,
        val salePrice: String,
        val isShowTextStartFromPrice: Boolean,
        val language: String,
        val isDisplayMinimumPriceGuarantee: Boolean,
        val isDisplayQualityGuarantee: Boolean,
        val isDirectBooking: Boolean,
        val availableDate: String,
        val rateAvg: String,
        val rankingTags: List<Any>,
        /** Shows the notice banner above the activity information. */
        val showBanner: Boolean = false
    ) : Serializable {
        /**
         * Because the class is sealed, a when over Area and Category needs no else branch; only
         * Category's areaId may be null.
         */
        sealed class AreaOrCategory : Serializable {
            data class Area(val areaId: Long, val name: String) : AreaOrCategory()
            data class Category(
                val areaId: Long?,
                val categoryId: Long,
                val name: String
            ) : AreaOrCategory()
        }
    }

    data class BenefitMessage(
        val icon: String,
        val message: String
    ) : Serializable

    /**
     * BenefitInfo is sealed, so the benefits list can mix Payment and Accumulated entries and a
     * when over them covers every case.
     */
    data class BenefitInfos(
        val benefits: List<BenefitInfo>,
        val interestFreeUrl: String?
    ) : Serializable {
        sealed class BenefitInfo : Serializable {
            data class Payment(
                val icon: String,
                val title: String,
                val subTitle: String,
                val promotionCards: List<Any>
            ) : BenefitInfo()

            data class Accumulated(
                val title: String,
                val subTitle: String,
                val messages: List<Message>
            ) : BenefitInfo() {
                /**
                 * Each message pairs a format string with a list of arguments, and each argument
                 * carries its own text, color, bold and italic settings.
                 */
                data class Message(
                    val format: String,
                    val arguments: List<Argument>
                ) : Serializable {
                    data class Argument(
                        val message: String,
                        val color: String,
                        val bold: Boolean,
                        val italic: Boolean
                    ) : Serializable
                }
            }
        }
    }

    data class TaxonomiesInfo(
        val title: String,
        val taxonomies: List<Taxonomy>
    ) : Serializable {
        /**
         * iconResId is nullable, so a taxonomy can exist without an icon.
         */
        data class Taxonomy(
            val iconResId:  Int?,
            val name: String
        ) : Serializable
    }


    data class RankingTag(
        val goodsId: Long,
        val areaId: Long,
        val areaName: String,
        val categoryId: Long,
        val categoryName: String,
        val rank: Int
    ) : Serializable
}

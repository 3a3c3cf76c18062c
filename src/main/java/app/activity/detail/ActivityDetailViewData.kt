/*
 * Models the activity detail page as nested Serializable data classes: id, image, name, a
 * reservation flag and an optional open time, plus ActivityDetailContents with one field per
 * section. Most sections are nullable, while faq and the host fields are not. JalvaNex nests
 * tours, which nest TourLocation points.
 */
package app.activity.detail

import notice.BeSureToKnow as ObviZo
import app.location2.LocationViewData
import review.data.ReviewViewData
import review.data.ReviewsSummaryViewData
import java.io.Serializable
import java.time.LocalDateTime

/**
 * Serializing an instance writes the whole contents tree, so every referenced type, including
 * LocationViewData and ObviZo, must also be Serializable at runtime.
 */
data class ActivityDetailViewData constructor(
    val activityId: Long,
    val image: String,
    val name: String,
    val contents: ActivityDetailContents,
    val enableReservation: Boolean,
    val openDate : LocalDateTime?
):Serializable {
    /**
     * Nullable sections may be absent; faq and the host strings always hold a value, with
     * isDisplayHost as a separate flag.
     */
    data class ActivityDetailContents constructor(
        val header: ActivityDetailHeaderViewData,
        val requiredConfirmation: RequiredConfirmationViewData?,
        val reviews: Reviews?,
        val productIntroduction: ProductIntroductionViewData?,
        val jalvaNex: JalvaNex?,
        val productInformation : ProductInformationViewData?,
        val howToUse: ActivityDetailHowToUseViewData?,
        val location: LocationViewData?,
        val obviZo : ObviZo?,
        val cancellationAndRefundPolicy: CancellationAndRefundPolicy?,
        val faq : FAQ,
        val isDisplayHost : Boolean,
        val hostImg : String,
        val hostName : String,
        val hostBriefIntroduction : String,
        val hostDetailIntroduction : String,
        val sellerId : Long
    ):Serializable {

        data class FAQ constructor(
            val goodsName : String,
            val faq: String,
        ):Serializable

        data class CancellationAndRefundPolicy constructor(
            val title: String,
            val content : String
        ):Serializable

        /**
         * reviewTotalCount is held as a String, not a number.
         */
        data class Reviews constructor(
            val goodsId: Long,
            val reviewTotalCount : String,
            val title: String,
            val reviewsSummary: ReviewsSummaryViewData,
            val review: ReviewViewData
        ):Serializable

        data class JalvaNex constructor(
            val goodsId: Long,
            val title: String,
            val tourCourses: List<Tour>
        ):Serializable{
            data class Tour constructor(
                val id: Long,
                val title: String,
                val locations: List<TourLocation>
            ):Serializable{

                /**
                 * sortNo is an Int stored with each latitude/longitude pair; nothing here sorts by
                 * it.
                 */
                data class TourLocation constructor(
                    val sortNo: Int,
                    val latitude: Double,
                    val longitude: Double
                ):Serializable

            }
        }
    }

}

/*
 * Describes the data for one activity's how-to-use screen as a Serializable tree. The top level
 * holds the activity id, image, name, reservation flag and an optional open date. The nested
 * Contents groups the sections, and only its header is required.
 */
package howtouse.data

import notice.BeSureToKnow
import app.activity.detail.ActivityDetailHeaderViewData
import app.activity.detail.ActivityDetailHowToUseViewData as ActivityDetailHowToUse
import app.activity.detail.ProductInformationViewData as ProductInformation
import app.activity.detail.ProductIntroductionViewData
import app.activity.detail.RequiredConfirmationViewData
import app.location2.LocationViewData
import gallery.model.MediaGallery
import java.io.Serializable
import java.time.LocalDateTime

/**
 * Java serialization of this object fails with NotSerializableException if any referenced object
 * is not serializable at runtime. As a data class, equals compares all six fields, including the
 * whole Contents tree.
 */
data class HowToUseViewData(
    val activityId: Long,
    val image: String,
    val name: String,
    val contents: Contents,
    val enableReservation: Boolean,
    val openDate: LocalDateTime?,
) : Serializable {

    /**
     * Nullのデータは存在しないもの
     */
    data class Contents(
        val header: HowToUseHeader,
        val requiredConfirmation: RequiredConfirmationViewData?,
        val productIntroduction: ProductIntroductionViewData?,
        val productInformation: ProductInformation?,
        val howToUse: ActivityDetailHowToUse?,
        val location: LocationViewData?,
        val obviZo: BeSureToKnow?,
    ) : Serializable {

        /**
         * Holds the required header: the media gallery, the activity info and whether the text is
         * auto-translated.
         */
        data class HowToUseHeader(
            val media: MediaGallery,
            val activityInfo: ActivityDetailHeaderViewData.ActivityInfo,
            val isAutoTranslation: Boolean,
        ) : Serializable
    }
}

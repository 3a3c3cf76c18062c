/*
 * Bundles what an agency detail screen shows into immutable data classes: the agency explanation,
 * detail info, location and provider info, plus a nested car card.
 */
package agency.detail

import app.location2.LocationViewData
import app.car.content.CarContentsViewData
import app.agency.info.AgencyInfoViewData
import car.title.CarTitleContentsViewData
import providerinfo.ProviderInfo

data class ObneVanViewData(
    val agencyExplanation: AgencyExplanation,
    val detailInfo: DetailInfo,
    val location: LocationViewData,
    val providerInfo: ProviderInfo
) {
    /**
     * Service entries are typed Any, so consumers must check each element's type before use.
     */
    data class DetailInfo(
        val serviceViewData: List<Any>,
        val agencyInfo: AgencyInfoViewData
    )

    data class AgencyExplanation(
        val id: Long,
        val title: String,
        val explanation: String,
        val reviewCount: Int,
        val rate: String
    )

    data class CarCard(
        val carId: Long,
        val titleContents: CarTitleContentsViewData,
        val content: CarContentsViewData
    )
}

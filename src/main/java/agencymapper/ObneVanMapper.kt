package agencymapper

import agency.detail.ObneVanViewData
import android.content.Context
import app.agency.info.AgencyInfoViewData
import app.location2.LocationViewData
import java.text.DecimalFormat
import kr.co.belrato.core.model.dto.ota.rentalCars.ObneVanDTO
import providerinfo.ProviderInfo
import strings.R

/** Turns one rental car agency's details into what its detail screen shows. */
object ObneVanMapper {

    fun toViewData(dto: ObneVanDTO, context: Context): ObneVanViewData =
        ObneVanViewData(
            agencyExplanation = ObneVanViewData.AgencyExplanation(
                id = dto.id,
                title = dto.name,
                explanation = dto.introduction,
                reviewCount = dto.reviewSummary.rateCnt,
                // One decimal with at least one integer digit: 4.0 becomes "4.0".
                rate = DecimalFormat("#0.0").format(dto.reviewSummary.rateAvg),
            ),
            detailInfo = ObneVanViewData.DetailInfo(
                serviceViewData = services(dto, context),
                agencyInfo = AgencyInfoViewData(
                    openingHoursInfo = "${dto.openTime} ~ ${dto.closeTime}",
                    agencyTel = dto.tel,
                    // Only the shuttle details the agency filled in are listed.
                    shuttleInfos = listOf(dto.shuttleLocation, dto.shuttleTime, dto.shuttleMovingTime)
                        .filter { it.isNotEmpty() },
                ),
            ),
            location = LocationViewData(
                contentId = dto.id,
                address = dto.address,
                latitude = dto.latitude,
                longitude = dto.longitude,
            ),
            providerInfo = ProviderInfo(
                name = dto.providerInfo.name,
                tel = dto.providerInfo.tel,
                address = dto.providerInfo.address,
                email = dto.providerInfo.email,
            ),
        )

    /** The services the agency offers: delivery, then mobile check-in, each only when offered. */
    private fun services(dto: ObneVanDTO, context: Context): List<Any> =
        listOfNotNull(
            if (dto.canDelivery) context.getString(R.string.car_delivery_available) else null,
            if (dto.mobileCheckIn) context.getString(R.string.car_mobile_check_in) else null,
        )
}

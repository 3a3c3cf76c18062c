/*
 * Builds the tracking payload for an accommodation from the detail DTO plus the stay dates and
 * guest counts the caller supplies. Category and area fields come from the DTO, currency comes
 * from the locale helper, and isGuest takes the result of the auth token check. roomCount is the
 * size of the DTO's rooms list.
 */
package app.accommodation.mapper

import android.content.Context
import app.tracking.TrackingData
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO
import settings2.AuthTokenHelper
import settings2.LocaleHelper

object FenvoRioMapper {

    fun AccommodationDetailDTO.toBookingInfo(
        context: Context,
        checkInDate: String,
        checkOutDate: String,
        adultCounts: Int,
        childrenCounts: Int
    ): TrackingData.AccommodationData {
        // areaIds and areaNames are mapped from the same areaList, so they stay index-aligned.
        return TrackingData.AccommodationData(
            action = "accommodation",
            id = id,
            name = name,
            checkInDate = checkInDate,
            checkOutDate = checkOutDate,
            categoryId = classification.id,
            categoryName = classification.name,
            areaIds = areaList.map { it.id },
            areaNames = areaList.map { it.title },
            roomCount = rooms.size,
            adultCount = adultCounts,
            childrenCount = childrenCounts,
            currency = LocaleHelper.getCurrencyCode(context),
            isGuest = AuthTokenHelper.isAuthTokenEmpty(context)
        )
    }
}

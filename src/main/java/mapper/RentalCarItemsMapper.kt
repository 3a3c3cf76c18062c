package mapper

import android.content.Context
import app.agency.card.AgencyCardContentsViewData
import app.agency.card.AgencyCardViewData
import java.text.DecimalFormat
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.AgencyCardDTO
import strings.R
import util.toKrw
import util.withYenSign

/**
 * Agencies with their available cars -> one map item per agency, priced with its cheapest car.
 * An agency without a priced car keeps 0 as its amount and "-" as its price text.
 */
fun mapRentalCarItems(agencies: List<AgencyCardDTO>, context: Context): List<AgencyCardViewData> =
    agencies.map { dto ->
        val agency = dto.agency
        val lowest = dto.modelPrices.minByOrNull { it.salePrice }
        AgencyCardViewData(
            agencyId = agency.id,
            name = agency.name,
            price = lowest?.salePrice?.toDouble() ?: 0.0,
            priceText = lowest?.let { withYenSign(toKrw(it.salePrice)) } ?: "-",
            latitude = agency.latitude,
            longitude = agency.longitude,
            imageUrl = agency.agencyImg,
            // Delivery, then mobile check-in, each only when the agency offers it.
            services = listOfNotNull(
                if (agency.canDelivery) context.getString(R.string.car_delivery_available) else null,
                if (agency.mobileCheckIn) context.getString(R.string.car_mobile_check_in) else null,
            ).joinToString(" · "),
            // No summary while the agency has no reviews.
            reviewSummary = if (agency.reviewSummary.rateCnt > 0) {
                AgencyCardContentsViewData.ReviewSummary(
                    rateAvg = DecimalFormat("#0.0").format(agency.reviewSummary.rateAvg),
                    commentCount = agency.reviewSummary.rateCnt.toString()
                )
            } else {
                null
            },
        )
    }

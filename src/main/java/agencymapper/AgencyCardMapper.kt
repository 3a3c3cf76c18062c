package agencymapper

import agency.detail.ObneVanViewData
import android.content.Context
import app.car.content.CarContentsViewData
import car.title.CarTitleContentsViewData
import java.text.DecimalFormat
import jalleRen.toFeatureList
import kr.co.belrato.core.model.dto.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.ModelPriceDTO
import strings.R
import util.toKrw
import util.withYenSign

/** Turns an agency's car models with their prices into the car cards of its detail screen. */
object AgencyCardMapper {

    /**
     * One card per model, in the given order. Each model is priced with its cheapest insurance;
     * [cancelText] (the free cancellation notice, or null) goes on every card.
     */
    fun map(
        modelPrices: List<ModelPriceDTO>,
        context: Context,
        cancelText: String?,
        agency: ObneVanDTO,
        commonCodes: RCCommonCodeDataDTO,
    ): List<ObneVanViewData.CarCard> = modelPrices.map { model ->
        ObneVanViewData.CarCard(
            carId = model.price.id,
            titleContents = CarTitleContentsViewData(
                name = model.carModel.name.ifEmpty { model.price.name },
                image = model.carModel.imgUrlList.firstOrNull() ?: "",
                cancellationDate = cancelText,
            ),
            content = CarContentsViewData(
                carId = model.price.id,
                agencyId = agency.id,
                agencyName = agency.name,
                reviewAvg = DecimalFormat("#0.0").format(agency.reviewSummary.rateAvg),
                reviewCount = agency.reviewSummary.rateCnt,
                // Delivery and mobile check-in are null, not empty, when the agency does not offer them.
                delivery = if (agency.canDelivery) context.getString(R.string.car_delivery_available) else null,
                mobileCheckIn = if (agency.mobileCheckIn) context.getString(R.string.car_mobile_check_in) else null,
                tags = model.price.toFeatureList(context, commonCodes),
                isApplyCoupon = model.isApplyCoupon,
                insuranceDescription = context.getString(R.string.car_insurance_format, model.lowestInsurance.name),
                salePrice = withYenSign(toKrw(model.salePrice)),
                // The original price is only shown when a coupon or sale lowers it.
                originalPrice = if (model.isApplyCouponOrSale) withYenSign(toKrw(model.originalPrice)) else null,
            ),
        )
    }
}

/*
 * Turns one rental cost result into a CarContentsViewData card. It combines agency details, the
 * review rating, optional delivery and mobile check-in labels, the car's feature list, an
 * insurance label and the formatted prices.
 */
package jalleRen

import android.content.Context
import java.text.DecimalFormat
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.RentalCostDTO
import app.car.content.CarContentsViewData
import strings.R
import util.toKrw
import util.withYenSign

fun RentalCostDTO.toRentalCostCard(context: Context, commonCodes: RCCommonCodeDataDTO): CarContentsViewData {
    val carId = car.id
    val agencyId = agency.id
    val agencyName = agency.name
    // The rating is shown with exactly one decimal place, so 4 becomes "4.0".
    val rateAvgStr = DecimalFormat("#0.0").format(agency.reviewSummary.rateAvg)
    val rateCnt = agency.reviewSummary.rateCnt
    // Null means the delivery label is not available; otherwise it carries the localized text.
    val deliveryStr = if (agency.canDelivery) context.getString(R.string.car_delivery_available) else null
    val checkInStr = if (agency.mobileCheckIn) context.getString(R.string.car_mobile_check_in) else null
    val features = car.toFeatureList(context, commonCodes)
    val applyCoupon = isApplyCoupon
    val insuranceStr = context.getString(R.string.car_insurance_format, insurance.name)
    // The sale price goes through toKrw and then gets the sign added by withYenSign.
    val yenPrice = withYenSign(toKrw(salePrice))
    // The original price is only shown when a coupon or sale lowers it
    val originalYenPrice = if (isApplyCouponOrSale) withYenSign(toKrw(originalPrice)) else null
    // The arguments are positional, so their order must match the CarContentsViewData constructor.
    return CarContentsViewData(
        carId,
        agencyId,
        agencyName,
        rateAvgStr,
        rateCnt,
        deliveryStr,
        checkInStr,
        features,
        applyCoupon,
        insuranceStr,
        yenPrice,
        originalYenPrice,
    )
}

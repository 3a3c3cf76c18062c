/*
 * Builds the rental-car detail screen model from the car DTO, the date data, common-code lookups
 * and the rental cost list. toDetailModel assembles the header, car info, insurance rows, rental
 * info, agency info and location in turn. mapOptionValues resolves option codes through
 * commonCodeData. Only the first rental cost sets the header price, while every cost adds an
 * insurance row. Empty agency strings become null or are filtered out.
 */
package rentalcar.detail2

import android.content.Context
import app.agency.info.AgencyInfoViewData
import app.rental.cardetail.RentalCarCarDetailViewData
import car.title.CarTitleContentsViewData
import app.coupon.view.CouponViewData
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.details.RentalCarDetailDTO
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import app.location2.LocationViewData
import providerinfo.toProviderInfoViewData
import info.Info
import app.remoteconfig.RemoteConfigRepository
import resources.StringResources
import app.booking.util.formatInt
import util.toArrayList
import app.booking.util.withYenSign

fun RentalCarDetailDTO.toDetailModel(
    context: Context,
    requiredRentalCarDateData: RequiredRentalCarDateData,
    commonCodeData: RCCommonCodeDataDTO,
    rentalCosts: List<RentalCostDTO>,
): RentalCarCarDetailViewData {
    // With no image URLs the image is an empty string. cancellationDate stays null unless the date
    // data says the cancel info should be shown.
    val carTitle = CarTitleContentsViewData(
        name = name,
        image = imgUrlList.firstOrNull().orEmpty(),
        cancellationDate = if (requiredRentalCarDateData.isShowCancelInfo()) {
            requiredRentalCarDateData.getCancelInfoText(context)
        } else null,
    )

    // The first cost is taken as the header's pricing; with an empty list the header price is
    // null.
    val rentalCost = rentalCosts.firstOrNull()

    val header = RentalCarCarDetailViewData.Header(
        car = carTitle,
        price = rentalCost?.let {
            // Both prices go through formatInt and then withYenSign. The coupon label appears only
            // when isApplyCoupon is set, and the insurance text names this cost's insurance.
            RentalCarCarDetailViewData.Header.Price(
                originalPrice = it.originalPrice.formatInt().withYenSign(),
                salePrice = it.salePrice.formatInt().withYenSign(),
                couponDiscount = if (it.isApplyCoupon) {
                    context.getString(StringResources.couponApplied)
                } else null,
                includeInsurance = context.getString(StringResources.insuranceIncludedPrice, it.insurance.name),
            )
        },
        agency = RentalCarCarDetailViewData.Header.Agency(
            id = agency.id,
            name = agency.name,
            rateAvg = agency.reviewSummary.rateAvg,
            reviewCount = agency.reviewSummary.rateCnt
        ),
        coupon = coupon?.let {
            CouponViewData(
                code = it.code,
                priceContent = it.priceContent,
                title = it.title,
                endDateTime = it.couponExpireMessage
            )
        },
    )

    // seatCnt becomes a string and so is never empty; for example 0 becomes "0" and is kept. Only
    // an empty category, fuel or gear is dropped.
    val carInfo = RentalCarCarDetailViewData.CarInfo(
        serviceViewData = listOf(category, fuel, gear, seatCnt.toString()).filter { it.isNotEmpty() },
        options = mapOptionValues(
            commonCodeData = commonCodeData
        )
    )

    // Each rental cost yields one InsuranceInfo, in list order, even when two costs carry the same
    // insurance.
    val insuranceList = rentalCosts.map { it.insurance }.map { insurance ->
        RentalCarCarDetailViewData.InsuranceInfo(
            name = context.getString(StringResources.insuranceTitle, insurance.name),
            salePrice = insurance.salePrice.formatInt().withYenSign(),
            condition = context.getString(
                StringResources.insuranceAgeCareerLimit,
                insurance.limitAge,
                insurance.limitCareer,
            ),
            limitAmount = insurance.limitAmount,
            excess = insurance.excess,
            shutdownCompensation = insurance.shutdownCompensation,
            note = insurance.note,
        )
    }

    // The section exists only when delivery is possible or a pickup guide is present. The delivery
    // description is read from the RemoteConfigRepository singleton only when canDelivery is true.
    val rentalInfo = if (agency.canDelivery || agency.pickupGuide.count() > 0) {
        RentalCarCarDetailViewData.RentalInfo(
            pickupGuide = agency.pickupGuide.takeIf { it.isNotEmpty() },
            deliveryServiceDescription = if (agency.canDelivery) {
                RemoteConfigRepository.getInstance().getRentalCarDetailDeliveryServiceInfo().content
            } else null,
        )
    } else null

    // Opening hours are always formatted as "open ~ close", even if either time is empty.
    val agencyInfo = RentalCarCarDetailViewData.AgencyInfo(
        name = agency.name,
        introduction = agency.introduction,
        agencyInfoViewData = AgencyInfoViewData(
            openingHoursInfo = "${agency.openTime} ~ ${agency.closeTime}",
            agencyTel = agency.tel,
            // Only the shuttle details the agency filled in are listed.
            shuttleInfos = listOf(agency.shuttleLocation, agency.shuttleTime, agency.shuttleMovingTime)
                .filter { it.isNotEmpty() },
        ),
    )

    val location = LocationViewData(
        contentId = agency.id,
        address = agency.address,
        latitude = agency.latitude,
        longitude = agency.longitude,
    )

    // Unlike the header's cancellationDate, cancellation is filled from getCancelInfoText whatever
    // isShowCancelInfo returns. generalRule, cautionInformation and etcInformation become null
    // when empty.
    return RentalCarCarDetailViewData(
        header = header,
        carInfo = carInfo,
        insuranceInfos = insuranceList,
        rentalInfo = rentalInfo,
        agencyInfo = agencyInfo,
        location = location,
        generalRule = agency.generalRule.takeIf { it.isNotEmpty() },
        cautionInformation = agency.cautionInformation.takeIf { it.isNotEmpty() },
        etcInformation = agency.etcInformation.takeIf { it.isNotEmpty() },
        cancellation = Info(requiredRentalCarDateData.getCancelInfoText(context)),
        providerInfo = agency.providerInfo.toProviderInfoViewData(context),
    )
}

/**
 * For each code in optionList it takes the value of the first common option with that code, and
 * codes with no match are dropped. For example, optionList ["A","B"] with only "A" defined gives
 * [value of A]. Order follows optionList, and a repeated code repeats its value.
 */
fun RentalCarDetailDTO.mapOptionValues(
    commonCodeData: RCCommonCodeDataDTO,
): ArrayList<String> {
    return optionList
        .mapNotNull { requestCode ->
            commonCodeData.options.firstOrNull { it.code == requestCode }?.value
        }
        .toArrayList()
}

/*
 * Groups what is shown for one rental car into one immutable value. It holds a header with title,
 * price, agency rating and coupon, plus lists of services, options and insurances, agency and
 * location data, rule texts, cancellation and provider info. Nested types hold the sections, and
 * nullable fields mark parts that may be absent.
 */
package app.rental.cardetail

import app.agency.info.AgencyInfoViewData
import app.coupon.view.CouponViewData
import app.location2.LocationViewData
import car.title.CarTitleContentsViewData
import info.Info
import providerinfo.ProviderInfo

data class RentalCarCarDetailViewData(
        val header: Header,
        val carInfo: CarInfo,
        val insuranceInfos: List<InsuranceInfo>,
        val rentalInfo: RentalInfo?,
        val agencyInfo: AgencyInfo,
        val location: LocationViewData,
        val generalRule: String?,
        val cautionInformation: String?,
        val etcInformation: String?,
        val cancellation: Info,
        val providerInfo: ProviderInfo,
) {
    /**
     * Price and coupon are nullable, so a header can carry only the car and agency.
     */
    data class Header(
            val car: CarTitleContentsViewData,
            val price: Price?,
            val agency: Agency,
            val coupon: CouponViewData?,
    ) {
        /**
         * rateAvg and reviewCount stay numeric, unlike the string amounts in Price and
         * InsuranceInfo.
         */
        data class Agency(
                val id: Long,
                val name: String,
                val rateAvg: Double,
                val reviewCount: Int
        )

        /**
         * Only salePrice is required, and every amount is display text rather than a number.
         */
        data class Price(
                val originalPrice: String?,
                val salePrice: String,
                val couponDiscount: String?,
                val includeInsurance: String?
        )
    }

    data class CarInfo(
            val serviceViewData: List<String>,
            val options: List<String>
    )

    /**
     * Every field is a non-null String, including the amounts limitAmount and excess.
     */
    data class InsuranceInfo(
            val name: String,
            val salePrice: String,
            val condition: String,
            val limitAmount: String,
            val excess: String,
            val shutdownCompensation: String,
            val note: String
    )

    data class AgencyInfo(
            val name: String,
            val introduction: String,
            val agencyInfoViewData: AgencyInfoViewData
    )

    /**
     * Both texts are optional, and the parent's rentalInfo may itself be null.
     */
    data class RentalInfo(
            val pickupGuide: String?,
            val deliveryServiceDescription: String?
    )
}

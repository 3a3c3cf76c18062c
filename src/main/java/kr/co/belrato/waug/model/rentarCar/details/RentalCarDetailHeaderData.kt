/*
 * Gathers car, agency, insurance, rating and price details into one mutable header holder that is
 * filled by one of four constructors. The two constructors taking core DTOs and a Context build
 * the service and price-type texts through AgencyServiceTexts and the pricing text helpers. The
 * two taking the older models and an Activity ask those models for the same texts. Every
 * constructor sets every field except coupon, which stays null until a caller assigns it.
 */
package kr.co.belrato.waug.model.rentarCar.details

import android.app.Activity
import android.content.Context

import kr.co.belrato.core.data.model.response.common.CouponDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.ModelPriceDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.waug.model.rentarCar.cards.ModelPriceModel
import kr.co.belrato.waug.model.rentarCar.cards.RentalCostModel

import pj.AgencyServiceTexts

import pricing.ModelPriceTexts
import pricing.RentalCostPriceTexts

class RentalCarDetailHeaderData {
    var carId = 0L
    var carName = ""
    var carImageUrl = ""
    var agencyId = 0L
    var agencyServices = ""
    var agencyName = ""
    var insuranceCode = ""
    var insuranceName = ""
    var rateAvg = 0.0
    var rateCnt = 0
    var salePrice = 0
    var originalPrice = 0
    var isSale = false
    var coupon: CouponDTO? = null
    /**
     * Display text for how the price was applied, built by each constructor from its own price
     * source.
     */
    var applyPriceTypeText = ""

    constructor(context: Context, imageUrl: String, rentalCost: RentalCostDTO) {
        this.carId = rentalCost.car.id
        this.carName = rentalCost.car.name
        this.carImageUrl = imageUrl
        this.agencyId = rentalCost.agency.id
        // Rental-cost input uses getServices, while the ObneVanDTO constructor below uses
        // getServicesOf, so the two paths can format the service list differently.
        this.agencyServices = AgencyServiceTexts.getServices(rentalCost.agency, context)
        this.agencyName = rentalCost.agency.name
        this.insuranceCode = rentalCost.insurance.code
        this.insuranceName = rentalCost.insurance.name
        // Rating and review count always come from the agency's review summary, never from the
        // car.
        this.rateAvg = rentalCost.agency.reviewSummary.rateAvg
        this.rateCnt = rentalCost.agency.reviewSummary.rateCnt
        this.salePrice = rentalCost.salePrice
        this.originalPrice = rentalCost.originalPrice
        // isSale is read from the source object, not derived from salePrice and originalPrice, so
        // it can be true even when both prices are equal.
        this.isSale = rentalCost.isApplyCouponOrSale()
        this.applyPriceTypeText = RentalCostPriceTexts.getApplyPriceType(rentalCost, context)
    }

    constructor(context: Context, obneVan: ObneVanDTO, modelPrice: ModelPriceDTO) {
        // Here the id and name come from the model price's price entry, not from a car object as
        // in the rental-cost constructors.
        this.carId = modelPrice.price.id
        this.carName = modelPrice.price.name
        // Only the first image of the car model is shown; an empty image list gives "", the same
        // default the field starts with.
        this.carImageUrl = modelPrice.carModel.imgUrlList.firstOrNull() ?: ""
        this.agencyId = obneVan.id
        this.agencyServices = AgencyServiceTexts.getServicesOf(obneVan, context)
        this.agencyName = obneVan.name
        // Insurance is the lowest-priced option of the model price, while the rental-cost
        // constructors take the insurance already chosen on the rental cost.
        this.insuranceCode = modelPrice.lowestInsurance.code
        this.insuranceName = modelPrice.lowestInsurance.name
        this.rateAvg = obneVan.reviewSummary.rateAvg
        this.rateCnt = obneVan.reviewSummary.rateCnt
        this.salePrice = modelPrice.salePrice
        this.originalPrice = modelPrice.originalPrice
        // Read as a property here, whereas RentalCostDTO and ModelPriceModel expose it as a method
        // call.
        this.isSale = modelPrice.isApplyCouponOrSale
        this.applyPriceTypeText = ModelPriceTexts.getApplyPriceType(modelPrice, context)
    }

    /** The same header from the older models' rental cost (its car, agency and insurance). */
    constructor(activity: Activity, imageUrl: String, rentalCost: RentalCostModel) {
        this.carId = rentalCost.car.id
        this.carName = rentalCost.car.name
        this.carImageUrl = imageUrl
        this.agencyId = rentalCost.agency.id
        this.agencyServices = rentalCost.agency.getAgencyServices(activity)
        this.agencyName = rentalCost.agency.name
        this.insuranceCode = rentalCost.insurance.code
        this.insuranceName = rentalCost.insurance.name
        this.rateAvg = rentalCost.agency.reviewSummary.rateAvg
        this.rateCnt = rentalCost.agency.reviewSummary.rateCnt
        this.salePrice = rentalCost.salePrice
        this.originalPrice = rentalCost.originalPrice
        this.isSale = rentalCost.isApplyCouponOrSale()
        this.applyPriceTypeText = rentalCost.getPriceTypeText(activity)
    }

    /** The same header from the older models' agency detail and one of its model prices. */
    constructor(activity: Activity, obneVan: ObneVanModel, modelPrice: ModelPriceModel) {
        this.carId = modelPrice.price.id
        this.carName = modelPrice.price.name
        this.carImageUrl = modelPrice.carModel.imgUrlList.firstOrNull() ?: ""
        this.agencyId = obneVan.id
        this.agencyServices = obneVan.getAgencyServices(activity)
        this.agencyName = obneVan.name
        this.insuranceCode = modelPrice.lowestInsurance.code
        this.insuranceName = modelPrice.lowestInsurance.name
        this.rateAvg = obneVan.reviewSummary.rateAvg
        this.rateCnt = obneVan.reviewSummary.rateCnt
        this.salePrice = modelPrice.salePrice
        this.originalPrice = modelPrice.originalPrice
        this.isSale = modelPrice.isApplyCouponOrSale()
        this.applyPriceTypeText = modelPrice.getPriceTypeText(activity)
    }
}

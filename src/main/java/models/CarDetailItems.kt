package models

import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.details.RentalCarDetailDTO

/** A row of the older rental-car detail list that `RentalCarCarDetailViewModel` builds, in the order it adds them. */
sealed class CarDetailItem

/** The car's services and options, with the common codes that name the options. */
class RentalCarCarDetailListCarInfoModel(val detail: RentalCarDetailDTO, val carOptions: RCCommonCodeDataDTO) : CarDetailItem()

/** How the car is handed over (delivery, pick-up guide). */
class RentalInfoModel(val info: ObneVanDTO) : CarDetailItem()

/** The car's costs, one per insurance. */
class RentalCarCarDetailListInsuranceInfoModel(val rentalCosts: List<RentalCostDTO>) : CarDetailItem()

/** The agency's info. */
class RentalCarCarDetailListAgencyInfoModel(val obneVan: ObneVanDTO) : CarDetailItem()

/** Where the agency is. */
class RentalCarCarDetailListLocationModel(val agency: ObneVanDTO) : CarDetailItem()

/** The agency's reviews. */
class ReviewsModel(val agencyId: Long, val review: CommentsDetailDTO) : CarDetailItem()

/** The agency's general rules. */
class RulesModel(val info: ObneVanDTO) : CarDetailItem()

/** The agency's cautions. */
class RentalCarCarDetailListCautionInfoModel(val info: ObneVanDTO) : CarDetailItem()

/** The agency's other information. */
class RentalCarCarDetailListEtcInfoModel(val info: ObneVanDTO) : CarDetailItem()

/** The cancellation rules. */
class RentalCarCarDetailListCancellationModel : CarDetailItem()

/** The link to the rental-car FAQ. */
class RentalCarCarDetailListFaqModel : CarDetailItem()

/** The provider's info at the foot of the list. */
class ProviderInfoModel(val info: ObneVanDTO.ProviderInfo) : CarDetailItem()

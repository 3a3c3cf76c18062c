package obnevan

import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO.ProviderInfo
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.ModelPriceDTO
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel

/** A row of the older agency (obneVan) list that `RentalCarObneVanViewModel` builds. */
sealed class RentalCarObneVanListModel

/** The agency's top row. */
class RentalCarObneVanListTopModel(val obneVan: ObneVanDTO) : RentalCarObneVanListModel()

/** The agency's detail info row. */
class RentalCarObneVanListDetailInfoModel(val obneVan: ObneVanDTO) : RentalCarObneVanListModel()

/** The agency's extra info row. */
class RentalCarObneVanListExtraInfoModel(val obneVan: ObneVanDTO) : RentalCarObneVanListModel()

/** The car section's header: how many cars the search found. */
class RentalCarObneVanListHeaderModel(
    val count: Int,
    val requiredData: RequiredRentalCarDataModel
) : RentalCarObneVanListModel()

/** One car of the agency with its price; the divider is hidden under the last car. */
class RentalCarObneVanListContentModel(
    val obneVan: ObneVanDTO,
    val modelPrice: ModelPriceDTO,
    val requiredData: RequiredRentalCarDataModel,
    val isDividerVisible: Boolean
) : RentalCarObneVanListModel()

/** Stands in the car section when the search found no car. */
class RentalCarObneVanListEmptyModel : RentalCarObneVanListModel()

/** The provider's info at the foot of the list. */
class RentalCarObneVanListProviderInfoModel(val providerInfo: ProviderInfo) : RentalCarObneVanListModel()

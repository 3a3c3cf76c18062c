package obnevan

import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.ObneVanDTO.ProviderInfo
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.ModelPriceDTO
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel

/** A row of the older agency (obneVan) list that `RentalCarObneVanViewModel` builds. */
sealed class RentalCarObneVanListModel {
    /** The row's place in the list: agency rows, then the car section, then the provider. */
    abstract fun sortOrder(): Int
}

/** The agency's top row. */
class RentalCarObneVanListTopModel(val obneVan: ObneVanDTO) : RentalCarObneVanListModel() {
    override fun sortOrder() = 0
}

/** The agency's detail info row. */
class RentalCarObneVanListDetailInfoModel(val obneVan: ObneVanDTO) : RentalCarObneVanListModel() {
    fun obneVan() = obneVan
    override fun sortOrder() = 1
}

/** The agency's extra info row. */
class RentalCarObneVanListExtraInfoModel(val obneVan: ObneVanDTO) : RentalCarObneVanListModel() {
    override fun sortOrder() = 2
}

/** The car section's header: how many cars the search found. */
class RentalCarObneVanListHeaderModel(
    val count: Int,
    val requiredData: RequiredRentalCarDataModel
) : RentalCarObneVanListModel() {
    fun count() = count
    fun requiredData() = requiredData
    override fun sortOrder() = 3
}

/** One car of the agency with its price; the divider is hidden under the last car. */
class RentalCarObneVanListContentModel(
    val obneVan: ObneVanDTO,
    val modelPrice: ModelPriceDTO,
    val requiredData: RequiredRentalCarDataModel,
    val isDividerVisible: Boolean
) : RentalCarObneVanListModel() {
    fun obneVan() = obneVan
    fun modelPrice() = modelPrice
    fun requiredData() = requiredData
    @JvmName("dividerVisible") fun isDividerVisible() = isDividerVisible
    override fun sortOrder() = 4
}

/** Stands in the car section when the search found no car. */
class RentalCarObneVanListEmptyModel : RentalCarObneVanListModel() {
    override fun sortOrder() = 4
}

/** The provider's info at the foot of the list. */
class RentalCarObneVanListProviderInfoModel(val providerInfo: ProviderInfo) : RentalCarObneVanListModel() {
    override fun sortOrder() = 5
}

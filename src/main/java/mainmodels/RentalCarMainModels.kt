package mainmodels

import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel

/** A row of the older rental-car main list; the list is shown in [sortOrder]. */
sealed class RentalCarListItem(val sortOrder: Int)

/** The search row: area and dates the user picked. It comes first. */
class RentalCarMainSearchModel(val searchCondition: RequiredRentalCarDataModel) : RentalCarListItem(0)

/** The info row. */
class RentalCarMainInfoModel(items: List<BannerEntity>) : RentalCarListItem(1) {
    val infos = items
}

/** The contents row. */
class RentalCarMainContentsModel(items: List<BannerEntity>) : RentalCarListItem(2) {
    val contents = items
}

/** The banners row. */
class RentalCarMainBannerModel(items: List<BannerEntity>) : RentalCarListItem(3) {
    val banners = items
}

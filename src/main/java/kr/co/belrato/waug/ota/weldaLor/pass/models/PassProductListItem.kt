package kr.co.belrato.waug.ota.weldaLor.pass.models

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity

/** The rows of a pass search's product list, in the order [PassOfferInfoModel.toProductList] lists them. */
sealed class PassProductListItem {
    data object HeaderItem : PassProductListItem()

    data class ProductRowItem(val product: PassProductEntity) : PassProductListItem()
}

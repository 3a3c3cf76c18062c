package kr.co.belrato.waug.ota.weldaLor.pass.models

import androidx.annotation.StringRes
import kr.co.belrato.core.data.entity.common.CouponEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity.PassTicketEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity.PassTicketEntity.ActivationPeriodEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity

/**
 * The rows of a pass product's offer screen, in the order [PassOfferInfoModel.toPassOfferData]
 * lists them.
 */
sealed class PassOfferData {
    data class HeaderItem(@StringRes val titleRes: Int) : PassOfferData()

    data class ProductItem(val product: PassProductEntity) : PassOfferData()

    data class CouponItem(val coupon: CouponEntity) : PassOfferData()

    data class ActivationPeriodItem(val period: ActivationPeriodEntity) : PassOfferData()

    /** The product's tickets (one per date of use) with the one at [selectedDateIndex] chosen. */
    data class TicketItem(val product: PassProductEntity, val selectedDateIndex: Int) : PassOfferData() {
        /** Null when [selectedDateIndex] is outside the product's tickets. */
        val selectedTicket: PassTicketEntity?
            get() = product.tickets.getOrNull(selectedDateIndex)
    }

    /** The chosen ticket's offers (one per seat class) with the one at [selectedIndex] chosen. */
    data class OfferListItem(val offers: List<TicketOfferEntity>, val selectedIndex: Int) : PassOfferData()

    data object OfferSeparatorItem : PassOfferData()

    data class SelectedOfferItem(val offer: TicketOfferEntity) : PassOfferData()

    data object EndItem : PassOfferData()
}

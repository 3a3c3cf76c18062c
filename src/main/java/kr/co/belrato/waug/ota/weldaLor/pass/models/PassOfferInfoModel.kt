/*
 * Holds a pass selection as three nested levels, product, then ticket within that product, then
 * offer within that ticket, and turns it into rows for two lists. Each update method stores its
 * index, resets every deeper index to 0 and looks up the entities again from the top down with
 * getOrNull. So an out-of-range index, or a null level, leaves that reference and all below it
 * null. toProductList builds the product picker rows, and toPassOfferData builds the detail rows
 * from whatever is resolved at that moment.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.models

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity.PassTicketEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity
import kr.co.belrato.waug.StringResources

class PassOfferInfoModel(
    var data: PassOffersEntity?,
) {
    /**
     * -1 means no product is chosen. product, ticket and offer stay null until updateProductIndex
     * runs, even when data is set.
     */
    private var selectedProductIndex: Int = -1
    var product: PassProductEntity? = null

    /**
     * This index is reset to 0 whenever a higher level changes, so a new product opens on its
     * first ticket and that ticket's first offer.
     */
    private var selectedTicketIndex: Int = 0
    var ticket: PassTicketEntity? = null

    private var selectedOfferIndex: Int = 0
    var offer: TicketOfferEntity? = null

    fun updateProductIndex(selectedProductIndex: Int) {
        this.selectedProductIndex = selectedProductIndex
        selectedTicketIndex = 0
        selectedOfferIndex = 0

        // Example: with two products and index 3, this gives null, and then ticket and offer both
        // become null as well.
        product = data
            ?.products
            ?.getOrNull(this.selectedProductIndex)
        ticket = product
            ?.tickets
            ?.getOrNull(selectedTicketIndex)
        offer = ticket
            ?.offers
            ?.getOrNull(selectedOfferIndex)
    }

    fun updateTicketIndex(selectedTicketIndex: Int) {
        this.selectedTicketIndex = selectedTicketIndex
        selectedOfferIndex = 0

        // Looks up the ticket in the current product. Before any updateProductIndex call, product
        // is null, so ticket and offer become null.
        ticket = product
            ?.tickets
            ?.getOrNull(this.selectedTicketIndex)
        offer = ticket
            ?.offers
            ?.getOrNull(selectedOfferIndex)
    }

    fun updateOfferIndex(selectedOfferIndex: Int) {
        this.selectedOfferIndex = selectedOfferIndex
        // Only the offer changes here; product and ticket keep their current values.
        offer = ticket
            ?.offers
            ?.getOrNull(this.selectedOfferIndex)
    }

    fun toProductList(): List<PassProductListItem> {
        return mutableListOf<PassProductListItem>().apply {
            // The header always comes first, so the list is never empty and product rows start at
            // position 1, one after their index in products.
            add(PassProductListItem.HeaderItem)
            data?.let {
                it.products.map {
                    PassProductListItem.ProductRowItem(it)
                }.also {
                    addAll(it)
                }
            }
        }
    }

    fun toPassOfferData(): List<PassOfferData> {
        return mutableListOf<PassOfferData>().apply {
            product?.let { product ->
                add(PassOfferData.HeaderItem(StringResources.pass_offer_header_title))
                add(PassOfferData.ProductItem(product))
                // The coupon row is added only when couponPrice is non-empty, whatever coupon
                // itself holds.
                if (product.couponPrice.isNotEmpty()) {
                    add(PassOfferData.CouponItem(product.coupon))
                }

                ticket?.let { ticket ->
                    add(PassOfferData.ActivationPeriodItem(ticket.activationPeriod))
                    // The ticket row gets the whole product and the selected index, not the single
                    // ticket.
                    add(PassOfferData.TicketItem(product, selectedTicketIndex))
                    add(PassOfferData.OfferListItem(ticket.offers, selectedOfferIndex))
                    // With no resolved offer, both the separator and the selected offer row are
                    // left out.
                    offer?.let { offer ->
                        add(PassOfferData.OfferSeparatorItem)
                        add(PassOfferData.SelectedOfferItem(offer))
                    }
                }
            }
            // EndItem closes the list in every case. With no product selected, the result is only
            // EndItem.
            add(PassOfferData.EndItem)
        }
    }
}

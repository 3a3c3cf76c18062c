package mapper

import android.content.Context
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO
import kr.co.belrato.waug.R
import passlist.PassListItem

/**
 * The rows of the pass list for an offers answer: the guide to choosing how to receive tickets,
 * then one row per product (only products with a Swiss family card offer when
 * [onlySwissFamilyCard]). A product's label is its code; its lowest price is the price for all
 * [numberOfPersons] travelers, and a coupon price, when there is one, is its detail. No products
 * gives an empty list.
 */
fun mapPassOffers(
    remote: PassOffersDTO,
    context: Context,
    numberOfPersons: Int,
    onlySwissFamilyCard: Boolean,
): List<PassListItem> {
    val products = remote.products.filter { product ->
        !onlySwissFamilyCard || product.hasSwissFamilyCardOffer()
    }
    if (products.isEmpty()) return emptyList()
    val subtitle = context.getString(R.string.pass_offer_total_for_travelers, numberOfPersons)
    return listOf(PassListItem.ChoiceMethodGuide) + products.map { product ->
        PassListItem.PassTicket(
            passCode = product.label,
            isSelected = product.isContinuous,
            imageUrl = product.logoUrl,
            title = product.label,
            subtitle = subtitle,
            detail = product.couponPrice,
            price = product.lowestPrice,
            hasCardGuide = product.hasSwissFamilyCardOffer(),
        )
    }
}

private fun PassOffersDTO.Product.hasSwissFamilyCardOffer(): Boolean =
    tickets.any { ticket -> ticket.offers.any { it.isSwissFamilyCard } }

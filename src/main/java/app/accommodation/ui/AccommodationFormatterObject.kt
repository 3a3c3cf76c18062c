package app.accommodation.ui

import accommodation.AccommodationCardViewData
import android.content.Context
import app.booking.util.formatDecimal
import app.booking.util.withOutsideParams
import app.booking.util.withYenSign
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.R

/**
 * Builds the accommodation cards of the sections (main and plain sections) from their DTOs.
 */
object AccommodationFormatter {

    /**
     * One card from [accommodation], priced by its main price (no per-night line). The tag badge
     * shows only on a selected card; the properties are the classification name followed by the
     * "property" tags that differ from it.
     */
    fun toListItem(
        accommodation: AccommodationDTO,
        context: Context,
        isSelected: Boolean,
    ): AccommodationCardViewData {
        val mainPrice = accommodation.mainPrice
        val classificationName = accommodation.classification.name
        val attributeTags = accommodation.getTags("property")
        val properties = if (classificationName.isNotBlank() || attributeTags.isNotEmpty()) {
            listOf(classificationName) + attributeTags.filter { it != classificationName }
        } else {
            emptyList()
        }
        return AccommodationCardViewData(
            serviceCode = accommodation.classification.service,
            id = accommodation.id,
            imageUrl = accommodation.mainImgUrl.withOutsideParams(),
            isVisibleTag = isSelected,
            isAccommodationConventionTarget = accommodation.isAccommodationConventionTarget,
            address = accommodation.address,
            title = accommodation.title,
            rateCnt = accommodation.rateCnt,
            rateAvg = accommodation.rateAvg,
            price = AccommodationCardViewData.Price(
                isDiscount = mainPrice.isDiscount(),
                originalPrice = formatDecimal(mainPrice.price).withYenSign(),
                salePrice = formatDecimal(mainPrice.realSalePrice).withYenSign(),
                promotionText = if (mainPrice.isDiscount()) context.getString(R.string.discounted) else "",
                pricePerNightText = null,
            ),
            properties = properties,
        )
    }
}

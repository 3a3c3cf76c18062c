/*
 * Converts rental cost records into picker entries. A non-empty list yields a default entry
 * without a description, followed by one entry per record in the same order. An empty list yields
 * no entries at all. Each record's entry is named from the insurance name and its sale price
 * formatted with a yen sign. Its description merges the age and career limits into one condition
 * string and copies the limit amount, excess, compensation and note as they are.
 */
package rentalcar.insurance.selection

import android.content.Context
import app.booking.util.formatInt
import app.booking.util.withYenSign
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.RentalCostDTO
import app.res2.StringResources

/**
 * For n records the result has n + 1 entries; for example, 3 records give 4, with record i at
 * position i + 1.
 */
fun List<RentalCostDTO>.toInsuranceSelectionData(context: Context): List<InsuranceSelectionViewData> {
    return if (this.isNotEmpty()) {
        // Leading option that carries no description
        listOf(
            InsuranceSelectionViewData(
                name = context.getString(StringResources.defaultInsuranceName),
                description = null
            )
        ) + this.map { dto ->
            InsuranceSelectionViewData(
                name = context.getString(
                    StringResources.insuranceNameWithPrice,
                    dto.insurance.name,
                    dto.insurance.salePrice.formatInt().withYenSign()
                ),
                description = InsuranceSelectionViewData.InsuranceDescription(
                    condition = context.getString(
                        StringResources.insuranceConditionFormat,
                        dto.insurance.limitAge,
                        dto.insurance.limitCareer
                    ),
                    limitAmount = dto.insurance.limitAmount,
                    excess = dto.insurance.excess,
                    shutdownCompensation = dto.insurance.shutdownCompensation,
                    extraExplanation = dto.insurance.note
                )
            )
        }
    } else {
        // Without records the default entry is dropped as well, so the result is empty rather than
        // a lone default option.
        emptyList()
    }
}

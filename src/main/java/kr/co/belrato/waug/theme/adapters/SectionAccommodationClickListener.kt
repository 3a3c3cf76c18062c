/*
 * Adapts a two-argument section click callback to a one-argument accommodation handler by ignoring
 * the section and forwarding only the clicked accommodation.
 */
package kr.co.belrato.waug.theme.adapters

import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO

internal class SectionAccommodationClickListener(private val onClickAccommodation: (AccommodationDTO) -> Unit) :
    (SectionDTO, AccommodationDTO) -> Unit {
    override fun invoke(section: SectionDTO, accommodation: AccommodationDTO) {
        onClickAccommodation.invoke(accommodation)
    }
}

package app.magazine.item

import kr.co.belrato.core.model.dto.magezines.MagazineDTO
import magazine.MagazineCardViewData
import mapper.MagazineMapper

/**
 * A magazine of the main feed as the card the magazine lists show.
 */
fun MagazineDTO.toMagazineItem(): MagazineCardViewData = MagazineMapper.map(this)

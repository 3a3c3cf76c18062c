package mapper

import kr.co.belrato.core.model.dto.magezines.MagazineDTO
import magazine.MagazineCardViewData

/**
 * Magazine list item -> card view data: the title image is the card image, the wide background
 * image the one of the agenda (row) layout; only the top-level categories are kept.
 */
object MagazineMapper {
    fun map(dto: MagazineDTO): MagazineCardViewData =
        MagazineCardViewData(
            id = dto.id,
            title = dto.title,
            subTitle = dto.subTitle,
            cardImage = dto.titleImg,
            agendaImage = dto.bgImgPc,
            category = dto.categories.map { MagazineCardViewData.Category(id = it.id, name = it.value) }
        )
}

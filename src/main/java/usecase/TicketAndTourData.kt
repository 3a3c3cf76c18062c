package usecase

import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.continents.CountryAreaDTO

/** One region's ticket-and-tour page: its areas ([overseaAreas] on both regions), banners and goods sections. */
data class TicketAndTourData(
    val overseaAreas: List<CountryAreaDTO>,
    val headerBanners: List<BannerEntity>,
    val sections: List<SectionDTO>,
)

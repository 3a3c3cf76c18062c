package mi

import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.main.PopularAreaDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.themes.ThemeDTO

/**
 * The rows of the main tab: the popular areas with their total count ([areaTitle]), the middle
 * banners, the recommended goods, the goods sections and the themes ([extras]).
 */
data class MainList(
    val areaTitle: Int,
    val areas: List<PopularAreaDTO>,
    val middleBanners: List<BannerEntity>,
    val recommends: List<GoodsDTO>,
    val sections: List<SectionDTO>,
    val extras: List<ThemeDTO>,
)

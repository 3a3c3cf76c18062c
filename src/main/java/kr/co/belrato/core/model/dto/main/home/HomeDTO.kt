/*
 * Models the blocks of a home screen as a closed set of variants, each holding a `type` string and
 * a `contents` list of its own element type. `HomeAreaDTO` holds a list of `HomeDTO`, so an area
 * block can nest other blocks, itself included. Nearly every property has an empty or zero
 * default, so most variants can be built with no arguments.
 */
package kr.co.belrato.core.model.dto.main.home

import kr.co.belrato.core.model.dto.activities.GoodsDTO
import kr.co.belrato.core.model.dto.activities.RecentlyGoodsDTO
import kr.co.belrato.core.model.dto.areas.AreaSightDTO
import kr.co.belrato.core.model.dto.banners.BannerDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.model.dto.themes.ThemeDTO

/**
 * Being sealed, a `when` over `HomeDTO` can be exhaustive with no `else` branch, so adding a
 * variant makes every such `when` fail to compile until it handles the new case.
 */
sealed class HomeDTO {
    data class HomeBannerDTO(
        val type: String = "",
        val contents: List<BannerDTO> = listOf()
    ) : HomeDTO()

    /**
     * `contents` is typed as the parent class, so any variant, including another `HomeAreaDTO`,
     * may nest here, to any depth.
     */
    data class HomeAreaDTO(
        val type: String = "",
        val areaId: Long = 0L,
        val areaTitle: String = "",
        val areaImage: Image = Image(),
        val contents: List<HomeDTO> = listOf()
    ) : HomeDTO() {
        data class Image(
            val pc: String = "",
            val mobile: String = "",
        )
    }

    data class HomeRecentlyGoodsDTO(
        val type: String = "",
        val contents: List<RecentlyGoodsDTO> = listOf()
    ) : HomeDTO()

    data class HomeSectionDTO(
        val type: String = "",
        val contents: List<Section> = listOf(),
    ) : HomeDTO() {

        /**
         * `goodsCards` is a read-only `List`, while `accommodations` is a mutable `ArrayList`;
         * both start empty.
         */
        data class Section(
            val title: String = "",
            val url: String = "",
            val goodsCards: List<GoodsDTO> = listOf(),
            val accommodations: ArrayList<AccommodationDTO> = arrayListOf(),
        )
    }

    data class HomeAreaBestSellerDTO(
        val type: String = "",
        val contents: List<BestSeller> = listOf(),
    ) : HomeDTO() {

        data class BestSeller(
            val categoryId: Long = 0,
            val categoryName: String = "",
            val goodsCards: List<GoodsDTO> = listOf(),
        )
    }

    data class HomeAreaExclusiveDTO(
        val type: String = "",
        val contents: List<GoodsDTO> = listOf()
    ) : HomeDTO()

    /**
     * `totalAreaCount` is stored apart from `contents` and defaults to 0, so it need not equal
     * `contents.size`.
     */
    data class HomePopularAreaDTO(
        val type: String = "",
        val totalAreaCount: Int = 0,
        val contents: List<PopularArea> = listOf()
    ) : HomeDTO() {
        data class PopularArea(
            val areaId: Long = 0L,
            val areaTitle: String = "",
            val titleImage: String = "",
            val cardImage: String = "",
        )
    }

    data class HomeAreaSightDTO(
        val type: String = "",
        val contents: List<AreaSightDTO> = listOf()
    ) : HomeDTO()

    data class HomeThemeDTO(
        val type: String = "",
        val contents: List<ThemeDTO> = listOf()
    ) : HomeDTO()

    /**
     * `title` is the only property of any variant with no default, so this variant cannot be built
     * without passing one.
     */
    data class HomePopularActivitiesDTO(
        val type: String = "",
        val title: String,
        val contents: List<GoodsDTO> = listOf()
    ) : HomeDTO()
}

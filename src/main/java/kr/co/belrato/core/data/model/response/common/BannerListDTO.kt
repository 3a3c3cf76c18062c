/*
 * Wraps the banner list and flattens it into BannerEntity values for the app.
 */
package kr.co.belrato.core.data.model.response.common

import kr.co.belrato.core.data.entity.common.BannerEntity

data class BannerListDTO(
    val bannerItems: ArrayList<BannerItemDTO> = arrayListOf()
){
    /**
     * Each image tagged "app" becomes one entity that carries its parent banner's title, so a
     * banner whose images are tagged app, web and app yields two entities and a banner with none
     * yields nothing; subTitle and idx are dropped.
     */
    fun toEntity(): List<BannerEntity> {
        return bannerItems.flatMap { bannerItemDTO ->
            // Filter bannerItemImgs by platform and map to BannerEntity
            bannerItemDTO.bannerItemImgs
                .filter { it.platform == "app" }
                .map { bannerItemImageDTO ->
                    BannerEntity(
                        bannerItemDTO.title,
                        bannerItemImageDTO.imgUrl,
                        bannerItemImageDTO.link
                    )
                }
        }
    }
}

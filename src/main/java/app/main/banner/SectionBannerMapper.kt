/*
 * Turns the section banner DTO into a list of banner view data, one entry per content item, with a
 * null link replaced by an empty string, and then drops entries whose media type equals
 * MediaType2.None.
 */
package app.main.banner

import kr.co.belrato.core.model.dto.main.MainDTO
import app.ui.banner.SectionBannerViewData
import media.MediaViewData

/**
 * The filter runs after mapping, so it checks the type as stored in MediaViewData, not the raw DTO
 * value.
 */
fun MainDTO.SectionBanners.toBannerList() : List<SectionBannerViewData> {
    return contents.map{
        SectionBannerViewData(
            id = it.id,
            name = it.title,
            link = it.link ?: "",
            rollingTime = it.rollingTime,
            media =  MediaViewData(
                type = it.media.type,
                url = when(it.media.type) {
                    "video" -> it.media.url
                    else -> it.media.url
                }
            ),
            isAd = it.isAdvertise
        )
    }
        .filter {
            (it.media.type != MediaViewData.MediaType2.None)
        }
}

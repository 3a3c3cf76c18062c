/*
 * Builds the main screen's rows from three zipped responses: recently searched accommodations,
 * banners and sections. Any response that is not a Success adds nothing. Rows come out in a fixed
 * order: one recent-accommodations row, one banner row, then one row per section in response
 * order. Zero-priced accommodations are dropped everywhere, and a group left empty gets no row.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import sharedmodels.BannersListModel as BannerItem
import section.SectionListItem
import java.util.Comparator
import models.WausMainRecentListModel as RecentAccommodationsItem
import listitem.ListItem
import kr.co.belrato.core.common.utils.toArrayList
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.common.BannerListDTO
import kr.co.belrato.core.data.model.response.common.SectionDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import io.reactivex.rxjava3.functions.Function3

/**
 * recentItemIds is the order the recent searches were saved in, and the recent row is sorted by
 * it.
 */
class RequestMainCombiner(private val recentItemIds: List<Long>) :
    Function3<NetworkState<out List<AccommodationDTO>>, NetworkState<BannerListDTO>, NetworkState<out List<SectionDTO>>,
            ArrayList<ListItem>> {

    override fun apply(
        recentlySearchAccommodationsRes: NetworkState<out List<AccommodationDTO>>,
        bannersRes: NetworkState<BannerListDTO>,
        sectionsRes: NetworkState<out List<SectionDTO>>
    ): ArrayList<ListItem> {
        // The result must be a mutable ArrayList because removeAll and sortWith change it in place
        // below.
        val recentlySearchAccommodations: ArrayList<AccommodationDTO> =
            if (recentlySearchAccommodationsRes is NetworkState.Success) recentlySearchAccommodationsRes.data.toArrayList() else arrayListOf()
        val banners =
            if (bannersRes is NetworkState.Success) bannersRes.data.toEntity() else listOf()
        val sections: List<SectionDTO> =
            if (sectionsRes is NetworkState.Success) sectionsRes.data else listOf()

        val list = arrayListOf<ListItem>()
        /*
        최근 검색 숙소 리스트가 하나라도 있으면
         */
        if (recentlySearchAccommodations.isNotEmpty()) {
            /*
            상품 가격이 0원인 숙소는 제외
             */
            recentlySearchAccommodations.removeAll { it.mainPrice.price == 0.0 }
            /*
            최근 검색 숙소를 저장한 순서대로 정렬
             */
            if (recentlySearchAccommodations.isNotEmpty()) {
                // Each accommodation is ranked by where its id sits in recentItemIds. With ids [7,
                // 3, 9], accommodation 3 sorts before 9. An id missing from the list gets indexOf
                // -1 and sorts first.
                recentlySearchAccommodations.sortWith(Comparator.comparingInt { accommodation: AccommodationDTO ->
                    recentItemIds.indexOf(
                        accommodation.id
                    )
                })
                // This row is added only when priced accommodations remain after filtering.
                list.add(RecentAccommodationsItem(recentlySearchAccommodations))
            }
        }
        /*
        배너 리스트가 하나라도 있으면
         */
        if (banners.isNotEmpty()) {
            list.add(BannerItem(banners, 3))
        }

        // removeAll changes each section's own accommodations list, so SectionListItem receives
        // the filtered section. A section is kept only if it still has goods cards or
        // accommodations.
        sections.forEach { section ->
            /*
            상품 가격이 0원인 숙소는 제외
            */
            section.accommodations.removeAll { it.mainPrice.price == 0.0 }
            /*
            상품 또는 숙소가 하나라도 있으면
            */
            if (section.goodCards.isNotEmpty() || section.accommodations.isNotEmpty()) {
                list.add(SectionListItem(section, 4))
            }
        }

        return list
    }
}

package kr.co.belrato.core.usecase.data

import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import usecase.TicketAndTourUseCase
import usecase.TicketAndTourData
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.continents.CountryAreaDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository

class TicketAndTourUseCaseImpl @Inject constructor(
    private val repository: InternalRepository
) : TicketAndTourUseCase {

    /**
     * All four requests are zipped, so a result is emitted only after every one finishes. A
     * NetworkState failure in any of them gives an empty list for that part, while an error signal
     * from any Single fails the whole result.
     */
    override fun getOverseaData(): Single<TicketAndTourData> {
        return Single.zip(
            repository.requestContinents(),
            repository.requestPopularAreas(
                size = 30
            ),
            repository.requestBannerList("banner_ticket_tour_oversea"),
            repository.requestGoodsSections("good_ticket_tour_oversea")
        ) { continentsRes, popularAreasRes, bannersRes, goodsRes ->
            val overseaAreas = when (continentsRes) {
                // 대륙 응답이 성공한 경우
                is NetworkState.Success -> {
                    // The list is empty when the continent with id 6, its country group with id 1,
                    // or that group's areas are absent.
                    continentsRes.data
                        // id 가 6 인 대륙을 찾고
                        .find { it.id == 6L }
                        // 해당 대륙에서 id 가 1 인 국가 그룹을 찾고
                        ?.countries?.find { it.id == 1L }
                        // 해당 국가 그룹에 속한 도시 목록 반환
                        ?.areas ?: listOf()
                }
                // 대륙 응답이 에러인 경우
                else -> listOf()
            }

            val popularAreas = when (popularAreasRes) {
                // 도시 응답이 성공한 경우
                is NetworkState.Success -> {
                    // A null area list inside a successful response counts as empty.
                    popularAreasRes.data.data?.let { popularAreas ->
                        if (overseaAreas.isNotEmpty()) {
                            // Popular areas whose areaId matches any area from the lookup above
                            // are dropped. For example, popular ids [3, 7, 9] checked against
                            // looked-up ids [7] give [3, 9].
                            popularAreas.filterNot { popularArea ->
                                overseaAreas.any { oversea ->
                                    oversea.id == popularArea.areaId
                                }
                            }
                                .map { area ->
                                    CountryAreaDTO(
                                        id = area.areaId,
                                        title = area.title,
                                        pcTitleImageFullPath = area.titleImage
                                    )
                                }
                        }
                        else {
                            // With no looked-up areas there is nothing to exclude, so every
                            // popular area is mapped.
                            popularAreas.map { area ->
                                CountryAreaDTO(
                                    id = area.areaId,
                                    title = area.title,
                                    pcTitleImageFullPath = area.titleImage
                                )
                            }
                        }
                    } ?: listOf()
                }
                // 도시 응답이 에러인 경우
                else -> listOf()
            }

            val headerBanners = when (bannersRes) {
                // 헤더 배너 응답이 성공한 경우
                is NetworkState.Success -> {
                    bannersRes.data.toEntity()
                }
                // 헤더 배너 응답이 에러인 경우
                else -> listOf()
            }

            val sections = when (goodsRes) {
                // 굿즈 응답이 성공한 경우
                is NetworkState.Success -> {
                    goodsRes.data
                }
                // 굿즈 응답이 에러인 경우
                else -> listOf()
            }

            // The overseaAreas field carries the filtered popular areas. The continent lookup
            // serves only as the exclusion list.
            TicketAndTourData(
                overseaAreas = popularAreas,
                headerBanners = headerBanners,
                sections = sections
            )
        }
    }

    override fun getDomesticData(): Single<TicketAndTourData> {
        // The same zip rule applies as on the oversea screen, without the popular-area request.
        return Single.zip(
            repository.requestContinents(),
            repository.requestBannerList("banner_ticket_tour_domestic"),
            repository.requestGoodsSections("good_ticket_tour_domestic")
        ) { continentsRes, bannersRes, goodsRes ->
            val domesticAreas = when (continentsRes) {
                // 대륙 응답이 성공한 경우
                is NetworkState.Success -> {
                    continentsRes.data
                        // id 가 6 인 대륙을 찾고
                        .find { it.id == 6L }
                        // 해당 대륙에서 id 가 1 인 국가 그룹을 찾고
                        ?.countries?.find { it.id == 1L }
                        // 해당 국가 그룹에 속한 도시 목록 반환
                        ?.areas ?: listOf()
                }
                // 대륙 응답이 에러인 경우
                else -> listOf()
            }

            val headerBanners = when (bannersRes) {
                // 헤더 배너 응답이 성공한 경우
                is NetworkState.Success -> {
                    bannersRes.data.toEntity()
                }
                // 헤더 배너 응답이 에러인 경우
                else -> listOf()
            }

            val sections = when (goodsRes) {
                // 굿즈 응답이 성공한 경우
                is NetworkState.Success -> {
                    goodsRes.data
                }
                // 굿즈 응답이 에러인 경우
                else -> listOf()
            }

            // The domestic screen reuses the overseaAreas field for the looked-up areas, with no
            // filtering.
            TicketAndTourData(
                overseaAreas = domesticAreas,
                headerBanners = headerBanners,
                sections = sections
            )
        }
    }
}

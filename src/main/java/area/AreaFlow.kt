package area

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import app.main.mapper.MainSectionMapper.buildMainItems
import result.ApiResult
import app.network.error.InternalRepository as ContentRepository
import app.main.model.ScreenType

/**
 * 지역 메인 화면을 위한 Convenience Flow 빌더
 *
 * 3개 API(요약, 지역 상세, 딜 목록)의 결과를 결합하여 State 구성
 *
 * @param areaId 지역 ID
 * @param contentRepository Repository
 * @return 지역 메인 데이터를 포함한 Flow<AreaState>
 */
fun Context.observeAreaMain(
    areaId: Long,
    contentRepository: ContentRepository
): Flow<AreaState> =
    buildAreaMainFlow(areaId, contentRepository)


/**
 * combine waits until all three flows have emitted once, then recomputes on every later emission
 * from any of them.
 */
fun Context.buildAreaMainFlow(
    areaId: Long,
    contentRepository: ContentRepository
): Flow<AreaState> = combine(
    contentRepository.fetchSummary(),
    contentRepository.fetchTicket(areaId),
    contentRepository.fetchDeal(areaId)
) { summaryResult, areaResult, dealsResult ->
    when {
        // 모든 결과가 준비되어야 Success
        summaryResult is ApiResult.Success &&
                areaResult is ApiResult.Success &&
                dealsResult is ApiResult.Success -> {

            // 모든 API에서 데이터 추출
            val summary = summaryResult.response.data
            val area = areaResult.response.data
            // 딜 데이터는 없으면 빈 리스트 (Nullable 처리)
            val deals = dealsResult.response.data.orEmpty()

            // deals가 비어있으면 빈 리스트 반환
            val mainItems = if (deals.isNotEmpty()) {
                // Only the first country whose areas include areaId is used; country is null when
                // summary is null or nothing matches.
                deals.buildMainItems(
                    context = this@buildAreaMainFlow,
                    screenType = ScreenType.AREA_MAIN,
                    areaId = areaId,
                    areaName = area?.title,
                    // 해당 지역을 포함하는 첫 번째 국가
                    country = summary
                        ?.flatMap { continent -> continent.countries }
                        ?.firstOrNull { country -> country.areas.map { it.id }.contains(areaId) }
                )
            } else {
                // No deals still yields Success, with an empty list.
                emptyList()
            }

            AreaState.Success(
                sections = mainItems
            )
        }

        // Reached only when not all three succeeded; one HttpError outweighs the others still
        // loading.
        summaryResult is ApiResult.HttpError ||
                areaResult is ApiResult.HttpError ||
                dealsResult is ApiResult.HttpError -> {
            // 에러가 있으면 Error 상태 (메시지는 지역 상세 API의 에러에서만 가져옴)
            val errorMessage = (areaResult as? ApiResult.HttpError)
                ?.errorResponse?.error?.message

            // errorMessage is null when only the summary or deal request failed.
            AreaState.Error(
                message = errorMessage
            )
        }

        else -> {
            // 아직 로딩 중
            AreaState.Loading
        }
    }
}

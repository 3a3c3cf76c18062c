package accommodation.detail2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 공유 링크 Flow (AccommodationDetailParameter -> String?)
 *
 * 숙소 상세 파라미터를 받아 공유 링크를 생성하는 Flow입니다.
 * ShareLinkCollector를 사용하여 Deep Link와 Web Link를 생성하고,
 * ShareLinkRepository를 통해 단축 URL을 생성합니다.
 * 생성 성공 시 단축 URL을, 실패 시 null을 반환합니다.
 */
class ShareLinkFlow(
    private val flow: Flow<AccommodationDetailViewModel.AccommodationDetailParameter>,
    private val viewModel: AccommodationDetailViewModel
) : Flow<String?> {
    /**
     * Flow를 수집하며, ShareLinkCollector를 사용하여 공유 링크를 생성합니다.
     *
     * @param collector 공유 링크를 수신할 FlowCollector
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        // A new ShareLinkCollector is made per collection, and each upstream parameter triggers
        // one share-link request.
        flow.collect(
            ShareLinkCollector(collector, viewModel)
        )
    }
}

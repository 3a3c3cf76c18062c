package app.share

import app.tracking2.AirBridgeTrackingService
import kr.co.belrato.core.model.body.airBridge.AirBridgeTrackingLinkBody

/**
 * Wraps the three share fields into one tracking-link body and returns the service result
 * unchanged.
 */
class ShareLinkRepository(
    private val service: AirBridgeTrackingService,
) {
    /**
     * 공유 트래킹 링크를 서버에 생성 요청하는 리포지토리 함수
     *
     * @param campaign 링크 채널 (share, add_calendar ...)
     * @param deeplink 앱 딥링크 URL
     * @param webURL 앱이 없을 때 여는 웹 URL
     * @return 트래킹 링크 응답
     */
    suspend fun createShareLink(
        campaign: String,
        deeplink: String,
        webURL: String,
    ) = service.createTrackingLink(AirBridgeTrackingLinkBody.getShareBody(campaign, deeplink, webURL))
}

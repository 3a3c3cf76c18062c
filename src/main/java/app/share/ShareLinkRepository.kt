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
     * @param title 공유 제목
     * @param imageUrl 이미지 URL
     * @param redirectUrl 앱 딥링크 URL
     * @return 트래킹 링크 응답
     */
    suspend fun createShareLink(
        title: String,
        imageUrl: String,
        redirectUrl: String,
    ) = service.createTrackingLink(AirBridgeTrackingLinkBody.getShareBody(title, imageUrl, redirectUrl))
}

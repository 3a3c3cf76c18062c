package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * 공유 링크 수집기 (AccommodationDetailParameter -> String?)
 *
 * 숙소 상세 파라미터를 받아 공유 링크를 생성합니다.
 * Deep Link와 Web Link를 생성하고, ShareLinkRepository를 통해 단축 URL을 생성합니다.
 * 생성 성공 시 단축 URL을, 실패 시 null을 반환합니다.
 */
class ShareLinkCollector(
    private val collector: FlowCollector<String?>,
    private val viewModel: AccommodationDetailViewModel
) : FlowCollector<AccommodationDetailViewModel.AccommodationDetailParameter> {
    /**
     * 숙소 상세 파라미터로부터 공유 링크를 생성하여 수집기로 전달합니다.
     *
     * @param value 숙소 상세 파라미터
     */
    override suspend fun emit(value: AccommodationDetailViewModel.AccommodationDetailParameter) {
        // Adults first, then each child's entry. For example, adultCount 2 and children [5, 8]
        // give "2,5,8".
        val socialParameter = listOf(value.adultCount) + value.children
        val deepLink = "exampleapp://stays/detail/${value.accommodationId}" +
                "?checkInDate=${value.checkInDate}" +
                "&checkOutDate=${value.checkOutDate}" +
                "&room=${socialParameter.joinToString(",")}"
        // The web link carries the same values but names the room parameter "room1". It also puts
        // the device locale's language code in the path.
        val webLink = "https://m.travel.example/" +
                "${Locale.getDefault().language}/accommodations/${value.accommodationId}" +
                "?checkInDate=${value.checkInDate}" +
                "&checkOutDate=${value.checkOutDate}" +
                "&room1=${socialParameter.joinToString(",")}"

        // An exception from the repository call, or from reading the short URL below, becomes a
        // null emission instead of ending the flow.
        runCatching {
            viewModel.shareLinkRepository.createShareLink(
                title = "share",
                deepLink = deepLink,
                webLink = webLink
            )
        }.mapCatching {
            it.data.trackingLink.shortUrl
        }.run {
            // Exactly one value is emitted per parameter: the short URL or null.
            collector.emit(getOrNull())
        }
    }
}

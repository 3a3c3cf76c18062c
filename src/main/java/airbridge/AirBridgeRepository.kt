package airbridge

import app.tracking2.AirBridgeTrackingService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kr.co.belrato.core.data.model.response.airBridge.AirBridgeTrackingLinkDTO
import kr.co.belrato.core.model.body.airBridge.AirBridgeTrackingLinkBody
import kr.co.belrato.core.model.dto.airBridge.AirBridgeTrackingLinkDTO as TrackingLinkResponse

/**
 * Airbridge tracking links for the Rx view models: each call asks [service] on the IO scheduler and
 * delivers the link on the main thread.
 */
class AirBridgeRepository @Inject constructor(
    private val service: AirBridgeTrackingService,
) {
    /**
     * A share link that opens [landingURI] in the app, and [fallbackURI] where the app is not
     * installed.
     */
    fun createTrackingLink(landingURI: String, fallbackURI: String): Single<AirBridgeTrackingLinkDTO> =
        Single.fromCallable {
            runBlocking {
                service.createTrackingLink(
                    AirBridgeTrackingLinkBody.getShareBody(AirBridgeTrackingLinkBody.TYPE_SHARE, landingURI, fallbackURI)
                )
            }.toTrackingLinkDTO()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * A share link for a single web address [deeplinkUrl], which is both where the link lands and
     * its fallback.
     */
    fun createTrackingLink(deeplinkUrl: String): Single<AirBridgeTrackingLinkDTO> =
        createTrackingLink(deeplinkUrl, deeplinkUrl)

    /** [createTrackingLink] under the name the accommodation detail asks for it by. */
    fun requestTrackingLink(landingURI: String, fallbackURI: String): Single<AirBridgeTrackingLinkDTO> =
        createTrackingLink(landingURI, fallbackURI)

    private fun TrackingLinkResponse.toTrackingLinkDTO() = AirBridgeTrackingLinkDTO(
        data = AirBridgeTrackingLinkDTO.Data(
            trackingLink = data.trackingLink.run {
                AirBridgeTrackingLinkDTO.Data.TrackingLink(
                    channelType = channelType,
                    id = id,
                    link = AirBridgeTrackingLinkDTO.Data.TrackingLink.Link(link.click),
                    shortId = shortId,
                    shortUrl = shortUrl,
                    trackingTemplateId = trackingTemplateId,
                )
            }
        ),
        resultMessage = resultMessage,
    )
}

/*
 * Defines a Retrofit API that creates a tracking link by posting a request body and returning the
 * decoded response.
 */
package app.tracking2

import kr.co.belrato.core.model.body.airBridge.AirBridgeTrackingLinkBody
import kr.co.belrato.core.model.dto.airBridge.AirBridgeTrackingLinkDTO
import retrofit2.http.Body
import retrofit2.http.POST

interface AirBridgeTrackingService {

    /**
     * The leading slash resolves against the base URL's host and drops any path the base URL has.
     */
    @POST("/v1/tracking-links")
    suspend fun createTrackingLink(
        @Body body: AirBridgeTrackingLinkBody,
    ): AirBridgeTrackingLinkDTO
}

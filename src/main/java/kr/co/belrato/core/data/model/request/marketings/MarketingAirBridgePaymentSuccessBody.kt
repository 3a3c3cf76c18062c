/*
 * Payload of a payment-success marketing event, grouping user identifiers, device details and app
 * package and version with an event timestamp as nested data classes.
 */
package kr.co.belrato.core.data.model.request.marketings

data class MarketingAirBridgePaymentSuccessBody(
    val user: User,
    val device: Device,
    val app: App,
    val eventTimestamp: Long,
) {
    data class User(
        val externalUserEmail: String,
        val externalUserID: String,
        val externalUserPhone: String,
    )

    /**
     * Device fields, including advertising identifiers and locale settings, are all non-null
     * strings.
     */
    data class Device(
        val deviceModel: String,
        val deviceUUID: String,
        val gaid: String,
        val ifa: String,
        val ifv: String,
        val locale: String,
        val manufacturer: String,
        val osName: String,
        val osVersion: String,
        val timezone: String,
    )

    data class App(
        val packageName: String,
        val version: String,
    )
}

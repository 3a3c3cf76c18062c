package stubs.server

import java.time.LocalDateTime

/**
 * The older push layer's device registration (`ApiUrls.getDeviceRegistrationUrl()`): a device's
 * FCM token with whether it receives push (`active`), kept in [StandInState.registrations].
 */
class LegacyPushRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("POST", "/legacy/device") { r, _ -> registerDevice(r) },
    )

    private fun registerDevice(r: Request): Response {
        val token = r.form["registration_id"]?.takeIf { it.isNotBlank() }
            ?: return routes.error(400, "registration_id required")
        val active = r.form["active"].toBoolean()
        val registration = state.registrations.getOrPut(token) { StandInState.Registration(false, null) }
        if (active && !registration.isAcceptedPush) registration.acceptedAt = LocalDateTime.now()
        if (!active) registration.acceptedAt = null
        registration.isAcceptedPush = active
        return Response(200, mapOf("registration_id" to token, "is_apple" to r.form["is_apple"].toBoolean(), "active" to active))
    }
}

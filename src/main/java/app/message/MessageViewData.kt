package app.message

import kotlinx.coroutines.flow.MutableStateFlow

data class MessageViewData(
    val frontIcon: Int? = null,
    val message: String,
    // Point in time (epoch millis) until which the message stays; defaults to three seconds from now
    val duration: Long? = System.currentTimeMillis() + 3000,
) {
    /**
     * This is declared in the body, so equals, hashCode and copy ignore it.
     */
    val visibility = MutableStateFlow(true)
}

package kr.co.belrato.core.model.php

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * A push token's registration: whether marketing push is accepted, and since when. Missing keys
 * keep the defaults.
 */
data class FCMTokenDTO(
    @SerializedName("is_accepted_push") val isAcceptedPush: Boolean = false,
    @SerializedName("accept_marketing_push_date") val acceptMarketingPushDate: String? = null
) {
    /** The acceptance date in [format]; empty when there is none or it can't be read. */
    fun getFormattedAcceptDate(format: String): String = runCatching {
        LocalDateTime.parse(acceptMarketingPushDate).format(DateTimeFormatter.ofPattern(format))
    }.getOrDefault("")
}

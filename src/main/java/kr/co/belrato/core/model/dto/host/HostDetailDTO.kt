/*
 * Holds a host's profile, listed goods and star-rating counts, and recomputes good, normal and bad
 * shares from ratingMap on every read.
 */
package kr.co.belrato.core.model.dto.host

import com.squareup.moshi.Json as JsonName
import kr.co.belrato.core.model.dto.activities.GoodsDTO

data class HostDetailDTO(
    val hostName: String = "",
    val isGreatHost: Boolean = false,
    val hostImg: String = "",
    val hostInfoFrom: String = "",
    val rateAvg: Float = 0.0f,
    val ratingMap: Map<Int, Int> = emptyMap(),
    val goodsCards: List<GoodsDTO> = emptyList(),
    @param:JsonName(name = "hostDetail")
    val hostInfo: HostInfo = HostInfo()
) {
    // Ratings 4-5 count as good, 3 as normal, 1-2 as bad
    val good get() = (ratingMap[5] ?: 0) + (ratingMap[4] ?: 0)
    val normal get() = (ratingMap[3] ?: 0)
    val bad get() = (ratingMap[2] ?: 0)+ (ratingMap[1] ?: 0)
    val ratingTotal get() = good + normal + bad
    /**
     * Example: ratingMap {5:3, 4:1, 3:2, 1:2} gives good 4, normal 2 and bad 2, so the total is 8
     * and goodRate is 0.5. Keys outside 1 to 5 are ignored, and an empty map makes the total 0, so
     * each rate is NaN.
     */
    val goodRate get() = good.toFloat() / ratingTotal
    val normalRate get() = normal.toFloat() / ratingTotal
    val badRate get() = bad.toFloat() / ratingTotal
    val ratingFiveCount get() = ratingMap[5] ?: 0

    data class HostInfo(
        val hostName: String = "",
        val ceoName: String = "",
        val hostPhone: String = "",
        val hostEmail: String = "",
        val address: String = "",
    )
}

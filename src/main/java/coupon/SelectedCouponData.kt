/*
 * Serializable value pairing a coupon's code with its display name.
 */
package coupon

import java.io.Serializable

data class SelectedCouponData(
    val code: String,

    /**
     * 쿠폰명
     */
    val name: String,
) : Serializable

/*
 * Groups one car's listing values in a data class, with prices and the review average already held
 * as text.
 */
package app.car.content

/**
 * salePrice is the only non-null String field, so every car needs a sale price string.
 */
data class CarContentsViewData(
    val carId: Long,
    val agencyId: Long,
    val agencyName: String?,
    val reviewAvg: String?,
    val reviewCount: Int?,
    val delivery: String?,
    val mobileCheckIn: String?,
    val tags: List<Any?>,
    val isApplyCoupon: Boolean,
    val insuranceDescription: String?,
    val salePrice: String,
    val originalPrice: String?
)

/*
 * Immutable view data for a checkout payment screen, nesting reserve lists, coupon and point
 * state, payment types with their promotions, terms flags, points to earn and seller info. Payment
 * types, points to earn and the extra person fee message are nullable, so a screen can be built
 * without them.
 */
package checkout.defaults

import app.promotion.view.PromotionCardViewData

data class PaymentViewData(
    val reserveInfo: ReserveInfo,
    val couponPoint: CouponPoint,
    val paymentTypes: PaymentTypes?,
    val terms: Terms,
    val pointsToEarn: PointsToEarn?,
    val sellerInfo: SellerInfo,
    val extraPersonFeeMessage: String?
){
    data class PointsToEarn(
        val totalPoint: String,
        val pointInfo: PointInfo,
        val points: List<Point>
    ){
        data class Point (
            val activityName: String,
            val point: String
        )

        data class PointInfo (
            val icon: String,
            val message: String,
            val popUp: PopUp
        ){
            /**
             * Both popup lists are typed List<Any?>, so their elements carry no type checking
             * here.
             */
            data class PopUp (
                val messages: List<Any?>,
                val pointEarningRules: List<Any?>
            )
        }

    }

    /**
     * Every list is typed List<Any?>, so it accepts elements of any type, including nulls, without
     * checks.
     */
    data class ReserveInfo (
        val activities: List<Any?>,
        val accommodations: List<Any?>,
        val renbevanList: List<Any?>,
        val rentalCars: List<Any?>,
        val weldaLorPass: List<Any?>,
        val weldaLorPTP: List<Any?>
    )

    data class PaymentTypes(
        val paymentTypes: List<PaymentType>
    ) {
        data class PaymentType(
            val type: String,
            val icon: String,
            val name: String,
            val promotions: List<PromotionCardViewData>
        )
    }

    /**
     * Coupon and point each carry their own enable flag; the unusable discount message may be
     * null.
     */
    data class CouponPoint(
        val coupon: Coupon,
        val point: Point,
        val unusableDiscountMessage: String?
    ) {
        data class Coupon (
            val couponCount: String,
            val totalCouponCount: String,
            val isEnable: Boolean
        )

        /**
         * Unlike the String counts in Coupon, the point amount is kept as a Double.
         */
        data class Point (
            val pointAmount: Double,
            val isEnable: Boolean
        )
    }

    /**
     * hasRenbevan also appears in SellerInfo; nothing here keeps the two values equal.
     */
    data class Terms (
        val hasRenbevan: Boolean,
        val hasAccommodation: Boolean,
        val hasRentalCar: Boolean
    )

    data class SellerInfo (
        val hasRenbevan: Boolean
    )
}

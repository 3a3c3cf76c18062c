/*
 * Holds one fixed coupon card built from literal text at class initialization; promotion() returns
 * that same shared instance on each call.
 */
package coupon.data;

public abstract class CardPromotions {

    public static final CouponCardViewData promotion = new CouponCardViewData(
            "",
            "62%",
            "쿠폰명 노출",
            "2022.02.24. ~ 2022.02.28",
            "₩100,000 이상 결제 시 사용 가능"
    );

    public static final CouponCardViewData promotion() {
        return promotion;
    }
}

/*
 * Builds fixed payment-screen data once, when the class loads: reservation cards from the card
 * factories, coupon and point rules, three payment methods, terms flags, review reward points and
 * seller info. The static block fills the public final fields in order and ends by assembling them
 * into defaults, so that step must stay last. couponBanner is built alongside but is not part of
 * defaults.
 */
package checkout.defaults;

import Ke.u_2;
import Ke.v_2;

import app.promotion.view.PaymentPromotions;

import coupon.SelectedCouponData;

import java.util.List;

import reserveinfo.AccommodationCardsFactory;
import reserveinfo.RenbevanCardsFactory;
import reserveinfo.WeldaLorPassCardsFactory;
import reserveinfo.WeldaLorPtpCardsFactory;
import reserveinfo.JalleRenFactory;
import reserve.viewdata.ReserveInfoCardsByActivityViewData;
import reserveinfo.ReserveInfoCardsFactory;

public abstract class CheckoutDefaults {
    public static final PaymentViewData.ReserveInfo optionSet;
    public static final PaymentViewData.CouponPoint orderRules;
    public static final SelectedCouponData couponBanner;
    public static final PaymentViewData.PaymentTypes paymentConfig;
    public static final PaymentViewData.Terms policyFlags;
    public static final PaymentViewData.PointsToEarn reviewReward;
    public static final PaymentViewData.SellerInfo refundPolicy;
    public static final PaymentViewData defaults;

    public static final PaymentViewData.PaymentTypes getPaymentConfig() {
        return paymentConfig;
    }

    static {
        // Two activity-level cards share one list; each other card group below holds a single card
        // from its own factory.
        List reserveInfoCards = v_2.q(new ReserveInfoCardsByActivityViewData[]{ReserveInfoCardsFactory.createActivityCard(), ReserveInfoCardsFactory.createCalendarCard()});
        List accommodationCards = u_2.e(AccommodationCardsFactory.create());
        List renbevanCards = u_2.e(RenbevanCardsFactory.create());
        List jalleRen = u_2.e(JalleRenFactory.create());
        List weldaLorPassCards = u_2.e(WeldaLorPassCardsFactory.create());
        List weldaLorPtpCards = u_2.e(WeldaLorPtpCardsFactory.create());
        optionSet = new PaymentViewData.ReserveInfo(reserveInfoCards, accommodationCards, renbevanCards, jalleRen, weldaLorPassCards, weldaLorPtpCards);
        // The message states that neither coupons nor points may be used for this order; it is
        // stored next to the coupon and point values, not derived from them.
        orderRules = new PaymentViewData.CouponPoint(new PaymentViewData.CouponPoint.Coupon("10", "20", true), new PaymentViewData.CouponPoint.Point(50000.0, true), "해당 주문에는 쿠폰과 포인트 사용이 모두 불가능합니다.");
        couponBanner = new SelectedCouponData("", "10% 할인 쿠폰");
        List defaultPromotions = PaymentPromotions.defaultPromotions();
        // Only the toss entry carries defaultPromotions; the kakao and naverpay entries get
        // v_2.n() instead, and toss sits second in the list below.
        PaymentViewData.PaymentTypes.PaymentType tossPay = new PaymentViewData.PaymentTypes.PaymentType("toss", "", "카드 · 간편 결제", defaultPromotions);
        paymentConfig = new PaymentViewData.PaymentTypes(v_2.q(new PaymentViewData.PaymentTypes.PaymentType[]{new PaymentViewData.PaymentTypes.PaymentType("kakao", "", "카카오페이", v_2.n()), tossPay, new PaymentViewData.PaymentTypes.PaymentType("naverpay", "", "네이버페이", v_2.n())}));
        policyFlags = new PaymentViewData.Terms(true, true, true);
        // The popup texts say the shown reward is the maximum earned after writing every review,
        // earned per product on the amount actually paid; text reviews earn 3% and photo reviews
        // 5%.
        List termsAndPointsList = v_2.q(new String[]{"적립 혜택 금액은 구매한 상품의 모든 리뷰를 작성 완료하였을 시 받을 수 있는 최대 적립 금액입니다.", "리뷰는 각 상품별로 작성 가능하며, 실 결제 금액 기준으로 포인트가 개별 적립됩니다."});
        List pointInfoList = v_2.q(new String[]{"텍스트 리뷰: 실 결제 금액의 3% 포인트 적립", "포토 리뷰: 실 결제 금액의 5% 포인트 적립"});
        PaymentViewData.PointsToEarn.PointInfo.PopUp popUp = new PaymentViewData.PointsToEarn.PointInfo.PopUp(termsAndPointsList, pointInfoList);
        PaymentViewData.PointsToEarn.PointInfo pointInfo = new PaymentViewData.PointsToEarn.PointInfo("", "패키지 구매로 5배 적립 혜택 적용 중!", popUp);
        // The total "₩ 1,550" equals the single product's "₩ 1,550", since there is only one
        // product line.
        reviewReward = new PaymentViewData.PointsToEarn("₩ 1,550", pointInfo, u_2.e(new PaymentViewData.PointsToEarn.Point("액티비티 상품명 1", "₩ 1,550")));
        refundPolicy = new PaymentViewData.SellerInfo(true);
        // extraPersonFeeMessage is null here; every other argument is one of the fields above.
        defaults = new PaymentViewData(optionSet, orderRules, paymentConfig, policyFlags, reviewReward, refundPolicy, (String) null);
    }
}

/*
 * Holds one fixed booking-detail view model for a point-to-point rail ticket. It is built once
 * when the class loads and is returned by the getter.
 */
package app.rail.booking;

import app.rail.booking.BookingDetailByWeldaLorP2PViewData.Leg;
import app.rail.booking.BookingDetailByWeldaLorP2PViewData.PaymentInfo;
import app.rail.booking.BookingDetailByWeldaLorP2PViewData.RefundInfo;
import app.rail.booking.BookingDetailByWeldaLorP2PViewData.ReservationPersonInfo;
import booking.calendar.ItemDefaults;
import collections.EmptyLists;
import collections.SingletonLists;
import guide.HowToUse;

public abstract class TrainTicketData {

    /**
     * Built in a single expression: one outbound leg with one segment carrying one traveler, a
     * refund record, the booker's contact details, and a payment breakdown that lists three
     * traveler fares. Every amount is a preformatted display string rather than a number, so
     * nothing here sums or checks the amounts.
     */
    public static final BookingDetailByWeldaLorP2PViewData ticket = new BookingDetailByWeldaLorP2PViewData(
            "", 1748511L, new HowToUse("PAH", null, EmptyLists.emptyList(), 2, null), SingletonLists.listOf(new Leg("가는 편", "2023년 03월 08일(수)", "11 : 50", "Paris Nord", "13 : 34", "London St. Pancras International", 3, 1, "1시간 18분", "UNKNOWN_SEAT", "", EmptyLists.emptyList(), new Leg.TravelerSeatInfo(SingletonLists.listOf(new Leg.TravelerSeatInfo.Segment("1구간", "2023년 03월 08일(수)", "http://sandbox.era.weldalor.com/assets/images/operating-carriers/eurostar.svg", "Eurostar 9008", "11 : 50", "Paris Nord", "13 : 34", "London St. Pancras International", SingletonLists.listOf(new Leg.TravelerSeatInfo.Segment.Traveler(new Leg.TravelerSeatInfo.Segment.Traveler.Label("예약 대기", "#FFF2C03F"), "GILDONG HONG", "Adult", "Coach 2, Seat 55"))))), true, ItemDefaults.getDefaultItem())), new RefundInfo("AUTO", true, "refunded"), new ReservationPersonInfo("홍길동", "01000000000", "guest@mail.example"), new PaymentInfo("₩ 120,000", EmptyLists.listOf(new PaymentInfo.TravelerPayment[]{new PaymentInfo.TravelerPayment("ADULT", 1, "₩ 30,000"), new PaymentInfo.TravelerPayment("SENIOR", 1, "₩ 30,000"), new PaymentInfo.TravelerPayment("YOUTH", 1, "₩ 30,000")}), "₩ 50,000", "- ₩ 80,000", "- ₩ 30,000", "- ₩ 50,000", "₩ 230,000"));

    /**
     * Returns the one shared instance each time, with no copy made.
     */
    public static final BookingDetailByWeldaLorP2PViewData getTicket() {
        return ticket;
    }
}

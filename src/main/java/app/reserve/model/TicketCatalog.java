/*
 * Builds a fixed set of sample reservation items as public static constants, created once when the
 * class is initialized. The items are an accommodation, a train trip, two pass variants, a one-leg
 * and a two-leg point-to-point trip, a rental car with a refund table, and three activity
 * products. Almost every item wraps a ReserveInfoCardInfo, which is a list of label/value rows
 * plus a price string, and every card here carries the same price text. Getters hand out the
 * shared instances. productC and seatDetail have no getter and are reached only through their
 * public fields.
 */
package app.reserve.model;

import booking.calendar.ItemDefaults;

import androidx.core.text.HtmlCompat;

import kotlin.collections.CollectionsKt;

import app.dalvivex.WeldaLorHowToUseViewData;

import app.ui.edgetoedge.AnnotatedStringExtensionKt;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated and serves
 * purely as a holder for the constants.
 */
public abstract class TicketCatalog {
  /**
   * The fields declared without an initializer are each assigned exactly once in the static block
   * below, as final statics require.
   */
  public static final ReservationItem.Accommodation hotelBooking;
  public static final ReservationItem.Renbevan trainTrip;
  public static final ReservationItem.ReserveInfoCardInfo seatDetail;
  public static final ReservationItem.WeldaLorPass swissPass;
  public static final ReservationItem.WeldaLorPass swissPassAlt;
  public static final ReservationItem.WeldaLorPtp eurostarOutbound;
  public static final ReservationItem.WeldaLorPtp eurostarReturn;
  /**
   * rentalCar is the only item here that carries a refund table alongside its info card.
   */
  public static final ReservationItem.RentalCar rentalCar;
  /**
   * Inline initializers and the static block run in textual order, so productA and productC are
   * built before any field assigned in the block below.
   */
  public static final ReservationItem.Activity2 productA = new ReservationItem.Activity2("", "일반 상품 케이스 상품명 최대 2줄 노출", CollectionsKt.listOf(new ReservationItem.Activity2.Option("대옵션명", CollectionsKt.listOf(new ReservationItem.Activity2.Option.SubOption("소옵션명: 1개", "시간 : 10:10-11:11")))), new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("사용 예정일", "2022.01.26", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("취소 가능 여부", "취소 불가", false)}), "₩ 230,000"));
  /**
   * productB is built in the static block. Unlike productA, it has two options instead of one, and
   * its cancellation row reads 취소 가능 rather than 취소 불가.
   */
  public static final ReservationItem.Activity2 productB;
  /**
   * Like productB, productC has two identical options. Its rows are a usage date and a payment
   * timestamp rather than a cancellation row, so the three products cover different card layouts.
   */
  public static final ReservationItem.Activity2 productC = new ReservationItem.Activity2("", "일반 상품 케이스 상품명 최대 2줄 노출", CollectionsKt.listOf(new ReservationItem.Activity2.Option[]{new ReservationItem.Activity2.Option("대옵션명", CollectionsKt.listOf(new ReservationItem.Activity2.Option.SubOption("소옵션명: 1개", "시간 : 10:10-11:11"))), new ReservationItem.Activity2.Option("대옵션명", CollectionsKt.listOf(new ReservationItem.Activity2.Option.SubOption("소옵션명: 1개", "시간 : 10:10-11:11")))}), new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("사용 예정일", "2026년 01월 10일 (월)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("결제 일시", "2026년 01월 10일 12시 12분", false)}), "₩ 230,000"));

  static {
    // Every KeyValue in this file passes false as its third argument. The hotel card has five
    // rows, ending with a long notice text that exercises wrapping of a lengthy value.
    hotelBooking = new ReservationItem.Accommodation(0L, "", 0L, "", "샘플 숙소", "펜션동 103호 (독채)", "가상시 예시구 샘플로 1", "기준 2인, 최대 2인", new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("체크인", "2024년 03월 16일 (수) 16:00", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("체크아웃", "2024년 03월 17일 (수) 16:00", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("숙박일", "1박", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("인원", "성인 2, 어린이 1", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("유의사항", "결제 금액은 해당 숙소 기준 인원에 대한 요금이며, 인원 추가 및 바비큐 시설 이용 등은 현장 결제가 필요합니다.", false)}), "₩ 230,000"));
    // The positional arguments are departure station, departure time, duration, arrival station,
    // arrival time and then the info card.
    trainTrip = new ReservationItem.Renbevan("서울", "10:00", "2시간 30분", "대전", "12:30", new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("열차", "KTX 101열차", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("출발일", "2024년 04월 04일 (목)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("인원", "성인1, 아동1", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("좌석", "5호차 7D", false)}), "₩ 230,000"));
    // swissPass and swissPassAlt are built from the same arguments except the last one. Here it is
    // a WeldaLorHowToUseViewData with PassData, while swissPassAlt passes null, giving a case with
    // and a case without that data.
    swissPass = new ReservationItem.WeldaLorPass(0L, true, "Swiss Travel Pass Flex", true, new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("종류", "7일 연속 사용 패스, 2등석", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("유효기간", "2024년 04월 02일 (화) ~ 2025년 03월 01일 (토)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("인원", "성인 1, 어린이/청소년 1, 연장자 1", false)}), "₩ 230,000"), new WeldaLorHowToUseViewData("PAH", new WeldaLorHowToUseViewData.PassData(true, "7D")));
    swissPassAlt = new ReservationItem.WeldaLorPass(0L, true, "Swiss Travel Pass Flex", true, new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("종류", "7일 연속 사용 패스, 2등석", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("유효기간", "2024년 04월 02일 (화) ~ 2025년 03월 01일 (토)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("인원", "성인 1, 어린이/청소년 1, 연장자 1", false)}), "₩ 230,000"), null);
    // productA and productC already exist at this point, because their inline initializers come
    // earlier in the text than this block.
    productB = new ReservationItem.Activity2("", "일반 상품 케이스 상품명 최대 2줄 노출", CollectionsKt.listOf(new ReservationItem.Activity2.Option[]{new ReservationItem.Activity2.Option("대옵션명", CollectionsKt.listOf(new ReservationItem.Activity2.Option.SubOption("소옵션명: 1개", "시간 : 10:10-11:11"))), new ReservationItem.Activity2.Option("대옵션명", CollectionsKt.listOf(new ReservationItem.Activity2.Option.SubOption("소옵션명: 1개", "시간 : 10:10-11:11")))}), new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("사용 예정일", "2022.01.26", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("취소 가능 여부", "취소 가능", false)}), "₩ 230,000"));
    // Each of the five refund items pairs a main line with a note. The main line is parsed by
    // HtmlCompat.fromHtml with flag 0, which is legacy mode, so the font tags become colored
    // spans, and it is then converted to an annotated string. The note is plain text and is empty
    // where no fee formula applies. For the 72–24 hour window the refund is 90% and the fee is
    // 10%, which together make up the full payment.
    rentalCar = new ReservationItem.RentalCar(0L, "123", "", "렌터카 상품", "렌터카 업체명", "가상시 예시구 샘플로 2, 2층", new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("인수 일시", "2024년 03월 16일 (수) 16:00", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("딜리버리 서비스(인수)", "중구-전지역 (₩ 10,000)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("반납 일시", "2024년 03월 17일 (수) 16:00", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("딜리버리 서비스(반납)", "중구-전지역 (₩ 10,000)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("가입 보험", "일반 자차 (₩ 10,000)", false)}), "₩ 230,000"), new ReservationItem.RentalCar.RefundInfo("렌터카 예약 취소 및 환불", CollectionsKt.listOf(new ReservationItem.RentalCar.RefundInfo.Item[]{new ReservationItem.RentalCar.RefundInfo.Item(AnnotatedStringExtensionKt.spannedToAnnotatedString(HtmlCompat.fromHtml("결제 후 1시간 이내에 예약을 취소할 경우 취소 수수료가 발생하지 않습니다.", 0, null, null)), AnnotatedStringExtensionKt.stringToAnnotatedString("")), new ReservationItem.RentalCar.RefundInfo.Item(AnnotatedStringExtensionKt.spannedToAnnotatedString(HtmlCompat.fromHtml("인수 전 72시간 이전 취소 : <font color=\"#121619\">전액 환불</font>", 0, null, null)), AnnotatedStringExtensionKt.stringToAnnotatedString("")), new ReservationItem.RentalCar.RefundInfo.Item(AnnotatedStringExtensionKt.spannedToAnnotatedString(HtmlCompat.fromHtml("인수 전 72시간 ~ 24시간 구간 취소 : <font color=\"#121619\">결제 요금 90% 환불</font>", 0, null, null)), AnnotatedStringExtensionKt.stringToAnnotatedString("(수수료 = 할인 전 대여료+보험료+딜리버리 금액의 10%)")), new ReservationItem.RentalCar.RefundInfo.Item(AnnotatedStringExtensionKt.spannedToAnnotatedString(HtmlCompat.fromHtml("인수 전 24시간 이내 취소 : <font color=\"#121619\">결제 요금 70% 환불</font>", 0, null, null)), AnnotatedStringExtensionKt.stringToAnnotatedString("(수수료 = 할인 전 대여료+보험료+딜리버리 금액의 30%)")), new ReservationItem.RentalCar.RefundInfo.Item(AnnotatedStringExtensionKt.spannedToAnnotatedString(HtmlCompat.fromHtml("인수 이후 취소 : <font color=\"#121619\">환불 불가</font> (결제 완료 후, 1시간 이내 취소 시에도 해당)", 0, null, null)), AnnotatedStringExtensionKt.stringToAnnotatedString(""))})));
    // This is the one-leg case, built with a one-element list. eurostarReturn is the two-leg
    // counterpart.
    eurostarOutbound = new ReservationItem.WeldaLorPtp("", 0L, CollectionsKt.listOf(new ReservationItem.WeldaLorPtp.Leg("London St. Pancras International", "11:00", "2 hours 50 minutes", "Paris Gare du Nord", "13:50", new WeldaLorHowToUseViewData("PAH", null), new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("출발일", "2024년 4월 3일 (수)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("도착일", "2024년 4월 4일 (수)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("인원", "성인 1, 어린이/청소년 1, 연장자 1", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("구분", "편도", false)}), "₩ 230,000"), "DEFAULT", "", CollectionsKt.emptyList(), ItemDefaults.getDefaultItem())));
    // Both legs carry their own info card marked 왕복, and their third-from-last string arguments
    // differ: UNKNOWN_SEAT and EXTERNAL_RESERVATION. Together with DEFAULT in eurostarOutbound,
    // this gives three distinct values across the two trips.
    eurostarReturn = new ReservationItem.WeldaLorPtp("", 0L, CollectionsKt.listOf(new ReservationItem.WeldaLorPtp.Leg[]{new ReservationItem.WeldaLorPtp.Leg("London St. Pancras International", "11:00", "2 hours 50 minutes", "Paris Gare du Nord", "13:50", new WeldaLorHowToUseViewData("PAH", null), new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("출발일", "2024년 4월 3일 (수)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("도착일", "2024년 4월 4일 (수)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("인원", "성인 1, 어린이/청소년 1, 연장자 1", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("구분", "왕복", false)}), "₩ 230,000"), "UNKNOWN_SEAT", "", CollectionsKt.emptyList(), ItemDefaults.getDefaultItem()), new ReservationItem.WeldaLorPtp.Leg("Paris Gare du Nord", "14:00", "1 hours 50 minutes", "London St. Pancras International", "15:50", new WeldaLorHowToUseViewData("PAH", null), new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("출발일", "2024년 4월 7일 (수)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("도착일", "2024년 4월 8일 (수)", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("인원", "성인 1, 어린이/청소년 1, 연장자 1", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("구분", "왕복", false)}), "₩ 230,000"), "EXTERNAL_RESERVATION", "", CollectionsKt.emptyList(), ItemDefaults.getDefaultItem())}));
    // seatDetail is a bare card rather than a reservation item, and its two rows repeat the last
    // two rows of trainTrip's card.
    seatDetail = new ReservationItem.ReserveInfoCardInfo(CollectionsKt.listOf(new ReservationItem.ReserveInfoCardInfo.KeyValue[]{new ReservationItem.ReserveInfoCardInfo.KeyValue("인원", "성인1, 아동1", false), new ReservationItem.ReserveInfoCardInfo.KeyValue("좌석", "5호차 7D", false)}), "₩ 230,000");
  }

  /**
   * Returns the same shared instance on every call. The first access to any member of this class
   * runs the initializers and the static block, so that access builds every item at once.
   */
  public static final ReservationItem.Accommodation getHotel() {
    return hotelBooking;
  }

  public static final ReservationItem.Activity2 getProductA() {
    return productA;
  }

  public static final ReservationItem.Activity2 getProductB() {
    return productB;
  }

  /**
   * Returns the single-leg trip. For the two-leg case, use getEurostarReturn.
   */
  public static final ReservationItem.WeldaLorPtp getEurostarOutbound() {
    return eurostarOutbound;
  }

  public static final ReservationItem.WeldaLorPtp getEurostarReturn() {
    return eurostarReturn;
  }

  /**
   * Returns the pass variant that carries how-to-use data. getSwissPassAlt returns the otherwise
   * identical one whose last argument is null.
   */
  public static final ReservationItem.WeldaLorPass getSwissPass() {
    return swissPass;
  }

  public static final ReservationItem.WeldaLorPass getSwissPassAlt() {
    return swissPassAlt;
  }

  /**
   * Returns the train item whose card includes the seat rows that seatDetail repeats.
   */
  public static final ReservationItem.Renbevan getTrainTrip() {
    return trainTrip;
  }

  /**
   * Returns the rental car item, whose refund table lists five cancellation windows with their
   * notes.
   */
  public static final ReservationItem.RentalCar getRentalCar() {
    return rentalCar;
  }
}

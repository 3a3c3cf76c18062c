package kr.co.belrato.core.data.model.php

import com.google.gson.annotations.SerializedName

/**
 * 티켓(E-Ticket) 상세 정보 DTO
 */
data class TicketDetailDTO(
    val address: String = "",                                            // 주소
    @SerializedName("bank_name") val bankName: String = "",              // 은행명
    @SerializedName("bank_num") val bankNum: String = "",                // 계좌번호
    @SerializedName("bank_owner") val bankOwner: String = "",            // 예금주
    @SerializedName("price_real") val priceReal: Double = 0.0,           // 실제 결제 금액
    @SerializedName("bank_input_date") val bankInputDate: String = "",   // 입금 일자
    @SerializedName("currency_symbol") val currencySymbol: String = "",  // 통화 기호
    @SerializedName("good_idx") val goodIdx: Long = 0,                   // 상품 고유번호
    @SerializedName("good_title") val goodTitle: String = "",            // 상품명
    val info: List<Info> = emptyList(),                                  // 상세 정보 섹션 목록
    @SerializedName("is_mobile_voucher") val isRaldeNix: Int = 0,  // 모바일 바우처 여부
    @SerializedName("is_waug_voucher") val isWaugVoucher: Boolean = false, // WAUG 바우처 여부
    @SerializedName("memo_changed") val memoChanged: String = "",        // 예약 상세 변경 내용
    val options: List<Option> = emptyList(),                             // 옵션 및 가격 카테고리
    @SerializedName("order_good_idx") val orderGoodIdx: Long = 0,        // 주문 상품 번호
    @SerializedName("order_num") val orderNum: String = "",              // 주문번호
    @SerializedName("order_voucher") val orderVoucher: List<OrderVoucher> = emptyList(), // 모바일 바우처
    @SerializedName("pos_x") val posX: String = "",                      // X 좌표
    @SerializedName("pos_y") val posY: String = "",                      // Y 좌표
    val refund: String = "",                                             // 환불 정책
    @SerializedName("seller_pins") val sellerPins: List<String> = emptyList(), // Pin 번호 목록
    @SerializedName("use_date") val useDate: String = "",                // 사용 일자
    @SerializedName("ticket_type") val ticketType: String = ""           // 티켓 타입
) {
    // Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses, and
    // keys missing from the JSON keep these values. An explicit JSON null is still written
    // through. Title and timeSlotText are nullable here, so callers must handle null.
    data class Option(
        val title: String? = null,                    // 옵션 제목 (널 가능)
        @SerializedName("timeslot_text") val timeSlotText: String? = null, // 시간 슬롯 텍스트 (널 가능)
        val category: List<Category> = emptyList()    // 카테고리 목록
    ) {
        /**
         * Count and price arrive as separate values, and no line total is stored.
         */
        data class Category(
            val title: String? = null,                // 카테고리 제목 (널 가능)
            val count: Int = 0,                       // 수량
            val price: Double = 0.0                   // 가격
        )
    }

    // Each inner list of repeatFields is one repeated group of key/value pairs, kept apart from
    // the single fields list.
    data class Info(
        val fields: List<Field> = emptyList(),         // 일반 필드 구조
        @SerializedName("repeat_fields") val repeatFields: List<List<Field>> = emptyList(), // 반복 필드 구조
        val title: String = ""                         // 섹션 제목
    ) {
        /**
         * Both key and value are plain strings and stay empty when absent.
         */
        data class Field(
            val key: String = "",                      // 필드 키
            val value: String = ""                     // 필드 값
        )
    }

    // fileUrl is a var, unlike the other fields, so it can be reassigned after parsing.
    data class OrderVoucher(
        @SerializedName("file_url") var fileUrl: String = "" // 모바일 바우처 파일 URL
    )
}

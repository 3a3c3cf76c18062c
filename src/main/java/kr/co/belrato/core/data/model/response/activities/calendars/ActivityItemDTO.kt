package kr.co.belrato.core.data.model.response.activities.calendars

/**
 * 활동 옵션 데이터
 * @param optionName    옵션명
 * @param optionId      활동 카테고리 옵션 아이디
 *
 * @property symbol       통화 기호
 * @property totalPrice   총 금액
 * @property amount       총 개수
 */
data class ActivityItemDTO(
    val optionId: Long = 0,
    val optionName: String = "",
    val optionItemList: List<ActivityItemDetailDTO> = ArrayList(),
    val timeSlots: ArrayList<ActivityOptionTimeSlotDTO> = ArrayList()
) {

    /** 사용자가 선택한 시간대 */
    var selectedTime: ActivityOptionTimeSlotDTO? = null

    /** 사용자가 입력한 옵션 값 */
    var description: String = ""

    /**
     * 선택 옵션 내 상품들의 통화 기호
     */
    fun getSymbol(): String {
        return if (optionItemList.isNotEmpty()) {
            // Only the first item's symbol is used; an empty list yields an empty symbol.
            optionItemList[0].symbol
        } else ""
    }

    /**
     * 선택 옵션의 총 금액
     */
    fun getTotalPrice(): Double {
        var totalPrice = 0.0
        for (item in optionItemList) {
            // Price is text, so a blank or non-numeric price throws NumberFormatException.
            // Example: count 2 at "15.5" adds 31.0.
            totalPrice += item.count * item.price.toDouble()
        }
        return totalPrice
    }

    /**
     * 선택한 개수
     */
    fun getAmount(): Int {
        var amount = 0

        for (item in optionItemList) {
            amount += item.count
        }

        return amount
    }
}

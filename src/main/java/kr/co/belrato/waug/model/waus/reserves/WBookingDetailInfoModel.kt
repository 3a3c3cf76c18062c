package kr.co.belrato.waug.model.waus.reserves

class WBookingDetailInfoModel {
    var accommodationId = 0L // 숙소 ID
    var adultNumber = 0 // 성인 수
    var agentId = 0L // 제휴 ID
    var maxCapacity = 0 // 최대 인원 수
    var roomId = 0L // 객실 ID
    var standardCapacity = 0 // 표준 인원 수

    var accommodationName = "" // 숙박업소 명
    var agentPriceId = "" // 제휴 가격 ID
    var name = ""
    var roomName = "" // 객실명

    /**
     * Booking text shows only the list size as the child count.
     */
    var childAges = ArrayList<Int>() // 아동 나이
}

package kr.co.belrato.core.data.model.response.ota.accommodations

/**
 * Value: 객실별 가격 정보 목록
 */
class AccommodationCalendarPriceDTO : HashMap<String, ArrayList<AccommodationRoomPriceDTO>>()

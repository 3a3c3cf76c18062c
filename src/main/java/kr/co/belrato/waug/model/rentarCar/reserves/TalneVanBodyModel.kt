package kr.co.belrato.waug.model.rentarCar.reserves

import java.time.LocalDateTime

open class TalneVanBodyModel {
    var carId = 0L

    /** 픽업 위치 **/
    var takeOverDeliveryCode :Int? = null   // 인수 배송코드
    /**
     * Null means no delivery code is set for that leg.
     */
    var returnDeliveryCode :Int?  = null      // 반납 배송코드

    /** 픽업 날짜 **/
    var startDate = ""               //\d{4}-\d{2}-\d{2}
    var startTime = ""               // \d{2}:\d{2}:\d{2}

    /** 반납 날짜 **/
    var endDate   = ""               //\d{4}-\d{2}-\d{2}
    var endTime   = ""               //\d{2}:\d{2}:\d{2}

    /** 보험 **/
    var insuCode =""

    //=============================================================== 시간
    val endDateTime: LocalDateTime get() {
        // ISO parse of date, "T" and time; an empty or malformed field throws
        // DateTimeParseException.
        return LocalDateTime.parse("$endDate"+"T"+"$endTime")
    }

    val startDateTime: LocalDateTime get() {
        return  LocalDateTime.parse("$startDate"+"T"+"$startTime")
    }

}

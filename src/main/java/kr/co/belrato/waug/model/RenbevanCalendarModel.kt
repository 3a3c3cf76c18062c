package kr.co.belrato.waug.model

// 코레일 캘린더 일자 계산시 사용하는 모델
// start => 오늘부터 최초 개방되는 일자
// end => 오늘부터 마지막 개방되는 일자
class RenbevanCalendarModel {
    /**
     * Defaults of 1 and 30 apply until the model is given other values.
     */
    var start: Long = 1
    var end: Long = 30
}

package kr.co.belrato.waug.model.remoteConfig

// 코레일 검색 창 선택 가능 날짜 설정 (start~end)
class RenbevanCalendarModel {
    /**
     * Without config values the range defaults to 1 through 30.
     */
    var start = 1L
    var end = 30L
}

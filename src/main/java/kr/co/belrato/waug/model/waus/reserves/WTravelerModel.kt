package kr.co.belrato.waug.model.waus.reserves

/**
 * All fields stay zero, false or empty until they are assigned.
 */
class WTravelerModel {
    var id = 0L // 여행자 ID
    var leader = false // 대표자 여부
    var type = "" // 여행자 유형

    var country = "" // 국가
    var email = "" // 이메일 주소
    var firstName = "" // 이름
    var lastName = "" // 성
    var birth = "" // 생년월일
    var phone = "" // 연락처
}

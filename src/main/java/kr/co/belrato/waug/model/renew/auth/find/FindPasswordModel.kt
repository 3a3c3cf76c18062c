package kr.co.belrato.waug.model.renew.auth.find

/**
 * Filled from the key "msg"; it stays empty when the response omits it.
 */
class FindPasswordModel {

    /**
     * ID 찾기 또는 비밀번호 찾기 성공시 오는 결과 메세지
     */
    var msg: String = ""
}

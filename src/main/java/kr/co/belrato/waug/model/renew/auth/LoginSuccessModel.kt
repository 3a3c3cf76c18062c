/*
 * Carries a token and a social type, both empty strings by default.
 */
package kr.co.belrato.waug.model.renew.auth

class LoginSuccessModel {

    var token: String = ""

    var socialType: String = ""

}

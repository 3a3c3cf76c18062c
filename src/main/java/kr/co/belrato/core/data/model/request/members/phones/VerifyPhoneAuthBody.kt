/*
 * Holds an auth UUID, an input code and a locale, each empty until assigned.
 */
package kr.co.belrato.core.data.model.request.members.phones

class VerifyPhoneAuthBody {
    var authUuid = ""
    var inputCode = ""
    var locale = ""
}

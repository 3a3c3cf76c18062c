/*
 * Mutable request fields that are set after construction; platform starts as ANDROID.
 */
package kr.co.belrato.core.data.model.request.members.phones

class RequestPhoneAuthBody {
    var countryCode = 0
    var retryCount = 0

    var nationalNumber = ""
    var locale = ""
    var platform = "ANDROID"
}

/*
 * Holds a Naver Pay payload and builds its URL from the service domain and reserve ID.
 */
package kr.co.belrato.waug.model.payments

class NaverPayResponse {
    var data = NaverPayDataModel()

    fun getUrl(): String {
        // No separator is added, so domain "a/" and ID "b" give "a/b".
        return data.naverServiceDomain + data.reserveId
    }

    inner class NaverPayDataModel {
        var naverServiceDomain = ""
        var reserveId = ""
    }
}

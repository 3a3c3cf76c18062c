// Stand-in for the Naver login SDK's callback (com.navercorp.nid:oauth,
// com.navercorp.nid.oauth.OAuthLoginCallback), which the registry does not serve.
package com.navercorp.nid.oauth

interface OAuthLoginCallback {
    fun onSuccess()
    fun onFailure(httpStatus: Int, message: String)
    fun onError(errorCode: Int, message: String)
}

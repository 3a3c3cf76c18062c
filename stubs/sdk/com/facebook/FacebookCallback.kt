// Stand-in for the Facebook SDK's login callback (facebook-common, com.facebook.FacebookCallback),
// which Facebook Login's stand-in (com.facebook.login.LoginManager) answers through.
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

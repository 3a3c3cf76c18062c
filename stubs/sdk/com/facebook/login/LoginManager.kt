// Stand-in for Facebook Login's manager (facebook-login, com.facebook.login.LoginManager): its login
// runs in the Facebook app, a Custom Tabs browser or a web page on facebook.com, none of which the
// host has. Sign-in only: the Facebook account signed in at Facebook is [userId] (a test may switch
// it, or set null for none); a login makes its access token the served Facebook SDK's current one
// (AccessToken) and hands it to the registered callback.
package com.facebook.login

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk

class LoginManager private constructor() {

    var userId: String? = "1"

    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        this.callback = callback
    }

    fun logIn(activity: Activity, permissions: Collection<String>?) {
        val id = userId
        if (id == null) return callback?.onError(FacebookException("No Facebook account signed in")) ?: Unit
        val token = AccessToken("facebook-token-$id", FacebookSdk.getApplicationId(), id, permissions, null, null, null, null, null, null)
        AccessToken.setCurrentAccessToken(token)
        callback?.onSuccess(LoginResult(token, permissions.orEmpty().toSet(), emptySet()))
    }

    companion object {
        private val manager by lazy { LoginManager() }

        @JvmStatic
        fun getInstance(): LoginManager = manager
    }
}

class LoginResult(val accessToken: AccessToken, val recentlyGrantedPermissions: Set<String>, val recentlyDeniedPermissions: Set<String>)

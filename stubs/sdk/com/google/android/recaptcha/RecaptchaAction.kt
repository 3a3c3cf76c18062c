// Stand-in for reCAPTCHA's action type (com.google.android.recaptcha.RecaptchaAction), which the
// registry does not serve.
package com.google.android.recaptcha

class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmField
        val LOGIN = RecaptchaAction("login")

        @JvmField
        val SIGNUP = RecaptchaAction("signup")

        @JvmStatic
        fun custom(customAction: String): RecaptchaAction = RecaptchaAction(customAction)
    }

    override fun toString(): String = action
}

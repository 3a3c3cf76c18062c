// Stand-in for Google reCAPTCHA Enterprise (com.google.android.recaptcha:recaptcha,
// com.google.android.recaptcha.Recaptcha), which the registry does not serve. No network: the
// client it hands out makes its tokens on the device (see RecaptchaClient).
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient =
        LocalRecaptchaClient(siteKey)
}

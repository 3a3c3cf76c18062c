// Stand-in for reCAPTCHA's client (com.google.android.recaptcha.RecaptchaClient), which the
// registry does not serve. The local client answers each execute with a fresh one-time token made
// from the site key, the action and a random id; no verdict service is asked.
package com.google.android.recaptcha

import java.util.UUID

interface RecaptchaClient {
    suspend fun execute(action: RecaptchaAction, timeout: Long = 10_000L): Result<String>
}

internal class LocalRecaptchaClient(private val siteKey: String) : RecaptchaClient {
    override suspend fun execute(action: RecaptchaAction, timeout: Long): Result<String> =
        Result.success("$siteKey.${action.action}.${UUID.randomUUID()}")
}

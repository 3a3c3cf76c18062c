/*
 * Holds token and action; name, email and orderNumber default to null.
 */
package kr.co.belrato.core.model.body.reCaptcha

data class ReCaptchaAssessment(
    val token: String,
    val action: String,
    val name: String? = null,
    val email: String? = null,
    val orderNumber: String? = null,
)

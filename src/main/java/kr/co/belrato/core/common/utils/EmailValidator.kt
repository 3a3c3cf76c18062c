package kr.co.belrato.core.common.utils

import kr.co.belrato.waug.util.Util

/** The sign-up and traveler forms' input checks, with the rules of [Util]. */
object EmailValidator {

    /**
     * An e-mail address in the form Android's Patterns.EMAIL_ADDRESS accepts, or a picked day
     * (yyyy-MM-dd, [Util.isValidDate]): the older reserve screens check their days with it.
     */
    fun isValid(text: CharSequence): Boolean = Util.isValidEmail(text) || Util.isValidDate(text.toString())

    fun isValidEmail(email: CharSequence): Boolean = Util.isValidEmail(email)

    /** Letters and whitespace only. */
    fun isValidName(name: CharSequence): Boolean = Util.isValidName(name)

    /** 10 to 15 characters, a letter plus a digit or a non-word character. */
    fun isValidPassword(password: String): Boolean = Util.isValidPassword(password)
}

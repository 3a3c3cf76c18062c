/*
 * Holds a login result token with a settable social type.
 */
package kr.co.belrato.core.data.model.php

data class LoginSuccessDTO(
    val token: String = ""
) {
    /**
     * Declared in the class body, so equals, hashCode, copy and toString ignore it.
     */
    var socialType: String = ""
}

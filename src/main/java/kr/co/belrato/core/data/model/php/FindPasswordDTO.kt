/*
 * Holds a single msg string, defaulting to an empty string.
 */
package kr.co.belrato.core.data.model.php

data class FindPasswordDTO(
    val msg: String = ""
)

package kr.co.belrato.core.data.model.php

/**
 * PHP -> 실패 응답 규격
 */
data class PhpResponseFailDTO(
    val statusCode: Int = 0,
    val message: String = "",
)

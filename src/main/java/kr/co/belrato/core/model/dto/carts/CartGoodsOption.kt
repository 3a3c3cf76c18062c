package kr.co.belrato.core.model.dto.carts

import com.squareup.moshi.JsonClass as i_2

/**
 * Sealed: subclasses must sit in this package and module.
 */
@i_2(generateAdapter = false)
sealed class CartGoodsOption

/*
 * Sealed base for the typed option DTOs that parseGoodsOption in CartDTO returns.
 */
package kr.co.belrato.core.model.dto.carts

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
sealed class CartGoodsOption

/*
 * Formats a model's original and sale prices as won strings by prefixing "₩ " to formatInt output.
 */
package app.rentalcar.price

import app.booking.util.formatInt
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.ModelPriceDTO

fun ModelPriceDTO.formatOriginalPrice(): String = "₩ ${originalPrice.formatInt()}"

fun ModelPriceDTO.formatSalePrice(): String = "₩ ${salePrice.formatInt()}"

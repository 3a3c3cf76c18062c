/*
 * Wraps a single code string, which PassOfferBody uses as its place.
 */
package kr.co.belrato.core.data.model.request.weldaLor

data class PassCountryBody(val code: String)

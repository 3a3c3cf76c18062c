package kr.co.belrato.waug.model.internal.members.cart.bases

/**
 * Open so specific cart parameters, such as the Renbevan one, can extend it.
 */
open class BaseCartParameterModel {
}

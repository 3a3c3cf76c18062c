/*
 * Reuses InGoodsResponse unchanged under a distinct class name, adding no members.
 */
package kr.co.belrato.waug.model.internal.responses

class InSearchPopularGoodsResponse : InGoodsResponse()

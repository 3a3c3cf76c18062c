/*
 * Empty open base type bounding the classes getGoodsOptionItem can produce.
 */
package kr.co.belrato.core.data.model.response.members.carts.bases

open class BaseCartParameterDTO

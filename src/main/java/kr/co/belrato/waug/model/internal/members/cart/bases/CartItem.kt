/*
 * Declares an empty open class that other types may subclass.
 */
package kr.co.belrato.waug.model.internal.members.cart.bases

open class CartItem

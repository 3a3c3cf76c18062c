/*
 * Abstract traveler with nullable age and a type defaulting to ADULT; a YOUTH whose age is unset
 * counts as invalid.
 */
package kr.co.belrato.core.data.entity.weldaLor

abstract class PassTraveler(
    open var age: Int? = null,
    open var type: String = "ADULT"
) {
    fun isInvalidYouthAge() = type == "YOUTH" && age == null
}

/*
 * Minimal PassTraveler subtype that carries only a string id, which is empty by default.
 */
package kr.co.belrato.core.data.entity.weldaLor

data class PassTravelerEntity (
    val id: String = ""
) : PassTraveler()

/*
 * A country record whose dialing code is used to build phone numbers and display text.
 */
package kr.co.belrato.core.firebase.model.db

data class CountryCode(
    val emoji: String = "",
    val id: Long = -1,
    val iso: String = "",
    val iso3: String = "",
    val name: String = "",
    val nicename: String = "",
    val phonecode: Int = -1
) {
    /**
     * The plus sign and code are joined to the number with no separator, so phonecode 44 and "20"
     * give "+4420".
     */
    fun createPhoneNumber(phone: String) = "+$phonecode$phone"
    fun displayText() = "$emoji $nicename (+$phonecode)"
}

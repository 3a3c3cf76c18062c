/*
 * Country record whose label joins emoji, name and plus-prefixed phone code.
 */
package country

data class CountryCode(
    val emoji: String,
    val iso: String,
    val name: String,
    val phoneCode: Int
) {

    fun formatLabel(): String = "$emoji $name (+$phoneCode)"
}

/*
 * Holds the code and display name identifying a car model tab.
 */
package app.carmodel.tab

data class CarModelTabKeyData(
    val code: String,
    val name: String,
) {
}

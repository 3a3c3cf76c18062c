/*
 * Holds one insurance option's display name and, optionally, the preformatted texts shown in its
 * detail card.
 */
package rentalcar.insurance.selection

data class InsuranceSelectionViewData(
    val name: String,
    val description: InsuranceDescription?
) {
    data class InsuranceDescription(
        val condition: String,
        val limitAmount: String,
        val excess: String,
        val shutdownCompensation: String,
        val extraExplanation: String
    )
}

/*
 * Plain data holding three display strings and a list of id-and-title areas for a cart dialog.
 */
package cart.dialog.viewdata

data class AddedCartDialogViewData(
    val message: String,
    val benefitMessage: String,
    val purchaseInfo: String,
    val renbevanStationsAreas: List<Area>
) {
    data class Area(
        val id: Long,
        val title: String
    )
}

/*
 * Immutable view data for an ad bottom sheet: a named sheet, the banners it shows, and a pause
 * term with its display text.
 */
package ad

data class AdBottomSheetViewData(
    val id: Long,
    val name: String,
    val banners: List<AdBottomSheetViewData.Banner>,
    val pauseTerm: Long,
    val pauseTermText: String,
) {
    /**
     * The empty companion object gives companion extension functions a receiver to attach to.
     */
    companion object

    data class Banner(
        val id: Long,
        val name: String,
        val imageUrl: String,
        val link: String,
        val rollingTime: Int,
        val isAd: Boolean,
    ) {
        companion object
    }
}

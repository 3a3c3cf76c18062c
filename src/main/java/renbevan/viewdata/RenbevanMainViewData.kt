/*
 * Bundles banners, sections and description text for the main screen.
 */
package renbevan.viewdata

data class RenbevanMainViewData(
	val banners: List<Any>,
	val sections: List<Any>,
	val description: String,
)

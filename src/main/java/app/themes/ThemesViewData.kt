package app.themes

/**
 * Themes info
 * @param areaId id
 * @param areaName name
 * @param title view title
 * @param themes list of themes
 */
data class ThemesViewData(
  val areaId: Long?,
  val areaName: String?,
  val title: String,
  val themes: List<Any?>
)

package app.ui.info

/** One group of an info list: an optional title over its lines, drawn in list order. */
data class InfoItem(
    val title: String?,
    val contents: List<String>,
)

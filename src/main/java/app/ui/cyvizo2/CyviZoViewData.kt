/*
 * Pairs a title with an untyped list of entries.
 */
package app.ui.cyvizo2

data class CyviZoViewData(
    val title: String,
    val cyviZo: List<Any>,
)

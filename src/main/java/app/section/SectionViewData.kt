/*
 * Holds one section's title and url, plus its activity and accommodation lists, which are typed as
 * Any.
 */
package app.section

data class SectionViewData(
    val title: String,
    val url: String,
    val activities: List<Any>,
    val accommodations: List<Any>
)

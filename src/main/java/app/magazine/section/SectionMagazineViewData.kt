package app.magazine.section

import media.MediaViewData

/**
 * activities and accommodations are untyped lists, and media may be null.
 */
data class SectionMagazineViewData(
    val id: Long,
    val title: String,
    val subtitle: String,
    val link: String,
    val media: MediaViewData?,
    val activities: List<Any>,
    val accommodations: List<Any>
) {
    /** The id as the section click events report it. */
    val sectionId: String get() = id.toString()
}

package model

import app.activity.detail.AreaInfo

/**
 * The area card of an activity detail: the area (its id, name and card image) and, when the area
 * has activities to show, their preview thumbnails and the sections the modal lists.
 */
class AreaCard(
    val areaId: String,
    val areaName: String,
    val areaImageUrl: String,
    val activities: Activities?,
) {
    /**
     * [activityThumbnails] are the first few activities' images; [showMore] says there are more
     * activities than thumbnails.
     */
    class Activities(
        val activityThumbnails: List<String>,
        val showMore: Boolean,
        val sections: List<Section>,
    )

    class Section(
        val title: String,
        val activities: List<Activity>,
    )

    /** One activity of a section: the id the detail screen opens, its name and its image. */
    class Activity(
        val id: String,
        val name: String,
        val imageUrl: String,
    )

    companion object {
        /** The card for [info]; section items that carry no activity id are left out. */
        fun from(info: AreaInfo): AreaCard = AreaCard(
            areaId = info.areaId.toString(),
            areaName = info.areaName,
            areaImageUrl = info.areaImageUrl,
            activities = info.activities?.let { activities ->
                Activities(
                    activityThumbnails = activities.activityThumbnails.map { it.toString() },
                    showMore = activities.showMore,
                    sections = activities.sections.map { section ->
                        Section(section.title, section.activities.mapNotNull(::activityOf))
                    },
                )
            },
        )

        /** An item as a card model holds it ([Activity]) or as a JSON object of a goods card. */
        private fun activityOf(item: Any): Activity? = when (item) {
            is Activity -> item
            is Map<*, *> -> (item["goodsId"] ?: item["id"])?.let { id ->
                Activity(
                    id = (id as? Number)?.toLong()?.toString() ?: id.toString(),
                    name = (item["goodsName"] ?: item["title"])?.toString().orEmpty(),
                    imageUrl = item["titleImage"]?.toString().orEmpty(),
                )
            }
            else -> null
        }
    }
}

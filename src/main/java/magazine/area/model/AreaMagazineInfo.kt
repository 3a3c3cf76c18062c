package magazine.area.model

/**
 * The head of an area's magazine list: the area's title and the categories its magazines can be
 * narrowed to. The first category has no id and stands for all magazines of the area.
 */
data class AreaMagazineInfo(
    val title: String,
    val magazineList: List<Area>,
) {
    /** One category chip: [id] is null for the all-magazines entry. */
    data class Area(
        val id: Long?,
        val name: String,
    )
}

package filter

/**
 * One tag of an accommodation filter group: its name and how many of the loaded accommodations
 * carry it. A tag starts unselected.
 */
class FilterTag(val name: String, val count: Int) {
    var selected: Boolean = false
}

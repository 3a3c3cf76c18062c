package adapter

/**
 * The popular areas of the older service main rows, each a circular image over its name. A tap
 * hands the tapped item's [Item.value] to [onItemClick].
 */
class CirclePopularAdapter<T>(
    private val onItemClick: (T) -> Unit
) : CirclePopularAreaListAdapter() {

    /** One circle: its image, the text under it and the value a tap reports. */
    class Item<T>(val img: String, val desc: String, val value: T)

    /** Replaces the circles. */
    fun putItems(items: List<Item<T>>) {
        putItems(items.map { AreaItem(it.img, it.desc) }) { position -> onItemClick(items[position].value) }
    }
}

/*
 * Maps string keys to lists of room price models; every overridden member just forwards to
 * HashMap, so behavior is exactly that of the base map.
 */
package kr.co.belrato.waug.model.waus

class WAccommodationCalendarPriceModel : HashMap<String, ArrayList<WRoomPriceModel>>(){
    override val entries: MutableSet<MutableMap.MutableEntry<String, ArrayList<WRoomPriceModel>>>
        get() = super.entries
    override val keys: MutableSet<String>
        get() = super.keys
    override val size: Int
        get() = super.size
    override val values: MutableCollection<ArrayList<WRoomPriceModel>>
        get() = super.values

    override fun containsKey(key: String) = super.containsKey(key)
    override fun containsValue(value: ArrayList<WRoomPriceModel>) = super.containsValue(value)
    /**
     * Returns the default for an absent key without storing it in the map.
     */
    override fun getOrDefault(key: String, defaultValue: ArrayList<WRoomPriceModel>): ArrayList<WRoomPriceModel> = super.getOrDefault(key, defaultValue)
    /**
     * Yields null when the key is absent.
     */
    override fun get(key: String): ArrayList<WRoomPriceModel>? = super.get(key)
    override fun remove(key: String): ArrayList<WRoomPriceModel>? = super.remove(key)
    override fun remove(key: String, value: ArrayList<WRoomPriceModel>): Boolean = super.remove(key, value)
}

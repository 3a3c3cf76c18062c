package app.collections2

/**
 * A map kept in access order, the least recently used entry first.
 */
class LruCache(initialCapacity: Int, loadFactor: Float) {
    /**
     * With access order, get and put on an existing key move that entry to the end. Iteration
     * therefore runs from least to most recently used.
     */
    private val map: LinkedHashMap<Any, Any> =
        LinkedHashMap(initialCapacity, loadFactor, true /* accessOrder */)

    fun get(key: Any): Any? {
        return map[key]
    }

    /**
     * This is a live view. Calling get while iterating reorders entries and can throw
     * ConcurrentModificationException.
     */
    fun entries(): Set<Map.Entry<Any, Any>> {
        return map.entries
    }

    val isEmpty: Boolean
        get() = map.isEmpty()

    fun put(key: Any, value: Any): Any? {
        return map.put(key, value)
    }

    fun remove(key: Any): Any? {
        return map.remove(key)
    }
}

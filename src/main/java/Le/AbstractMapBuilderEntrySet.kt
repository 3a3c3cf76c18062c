/*
 * A mutable entry set that admits only Map.Entry values. contains and remove are final and answer
 * false for anything else; they pass each entry on to the subclass's containsEntry and
 * removeEntry.
 */
package Le

abstract class AbstractMapBuilderEntrySet : AbstractMutableSet<Any?>() {
    /**
     * Only Map.Entry values can be members, so containsEntry and removeEntry only ever receive entries.
     */
    final override operator fun contains(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) {
            return false
        }
        return containsMapEntry(element)
    }

    fun containsMapEntry(element: Map.Entry<*, *>): Boolean {
        return containsEntry(element)
    }

    abstract fun containsEntry(entry: Map.Entry<*, *>): Boolean

    final override fun remove(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) {
            return false
        }
        return removeEntry(element)
    }

    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean
}

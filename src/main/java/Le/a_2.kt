package Le

abstract class a_2 : AbstractMutableSet<Any?>() {
    /**
     * Only Map.Entry values can be members, so e and g only ever receive entries.
     */
    final override operator fun contains(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) {
            return false
        }
        return d(element)
    }

    fun d(element: Map.Entry<*, *>): Boolean {
        return e(element)
    }

    abstract fun e(entry: Map.Entry<*, *>): Boolean

    final override fun remove(element: Any?): Boolean {
        if (element !is Map.Entry<*, *>) {
            return false
        }
        return g(element)
    }

    abstract fun g(entry: Map.Entry<*, *>): Boolean
}

/*
 * Mutable builder for PersistentOrderedSet that edits a hash map builder and tracks the chain ends
 * in first and last. Methods add, remove and clear change these fields together. build() then
 * freezes them into a new persistent set, or hands back the previous root when the map builder
 * returned the same map. Iterators read mapBuilder's modCount to detect changes made outside
 * themselves.
 */
package app.util.orderedset

import app.immutable.PersistentSet
import app.immutable.internal.EndOfChain
import app.immutable.internal.assert
import app.immutable.map.PersistentHashMapBuilder

internal class PersistentOrderedSetBuilder<E> internal constructor(
    set: PersistentOrderedSet<E>
) : AbstractMutableSet<E>(), PersistentSet.Builder<E> {

    /** The current persistent root. */
    private var root: PersistentOrderedSet<E> = set
    override val size: Int get() = mapBuilder.size

    var first: E = root.first
        private set

    private var last: E = root.last

    /**
     * OrderedSetMutableIterator reads this builder's modCount, so every change made through it
     * invalidates other open iterators.
     */
    val mapBuilder: PersistentHashMapBuilder<E, Links<E>> = root.map.builder()

    override fun add(element: E): Boolean {
        // Already contained — nothing to do
        if (element in mapBuilder) return false

        if (isEmpty()) {
            // First element
            first = element
            last = element
            mapBuilder[element] = Links()
            return true
        }

        // Insert after current last and update links
        val lastLinks = mapBuilder[last]!!

        // Example: with [a, b], adding c rewrites b to point next to c, stores c with prev b, then
        // moves last to c.
        mapBuilder[last] = lastLinks.withNext(element)
        mapBuilder[element] = Links(last)
        last = element

        return true
    }

    override fun build(): PersistentSet<E> {
        val newMap = mapBuilder.build()
        // An identical map means no effective edits, so the cached root is reused, and the
        // assertions check that the ends also stayed the same.
        root =
            if (newMap === root.map) {
                assert(first === root.first)
                assert(last === root.last)
                root
            } else {
                PersistentOrderedSet(first, last, newMap)
            }
        return root
    }

    @Suppress("UNCHECKED_CAST")
    override fun clear() {
        mapBuilder.clear()
        // Both ends return to the EndOfChain marker, the same state as the shared empty set.
        last = EndOfChain as E
        first = last
    }

    override fun contains(element: E): Boolean = element in mapBuilder

    override fun iterator(): MutableIterator<E> = OrderedSetMutableIterator(this)

    override fun remove(element: E): Boolean {
        // The removed entry's Links are still needed to relink its neighbours.
        val links = mapBuilder.remove(element) ?: return false

        // Fix links of prev/next or update first/last
        if (links.hasPrev()) {
            val prevLinks = mapBuilder[links.prev()]!!

            mapBuilder[links.prev()] = prevLinks.withNext(links.next())
        } else {
            // With no predecessor the removed element was the head, so its successor becomes
            // first.
            first = links.next()
        }

        if (links.hasNext()) {
            val nextLinks = mapBuilder[links.next()]!!

            mapBuilder[links.next()] = nextLinks.withPrev(links.prev())
        } else {
            // With no successor it was the tail, so its predecessor becomes last.
            last = links.prev()
        }

        return true
    }
}

/*
 * Immutable set that keeps insertion order by storing a doubly linked list inside a persistent
 * hash map, mapping each element to Links with its prev and next neighbours. The first and last
 * fields give the ends of the chain. Every change returns a new instance, or this same instance
 * when nothing changes. Single adds and removes rewrite at most three map entries, while addAll
 * and removeAll go through PersistentOrderedSetBuilder and build().
 */
package app.util.orderedset

import app.immutable.PersistentSet
import app.immutable.internal.EndOfChain
import app.immutable.map.PersistentHashMap

public class PersistentOrderedSet<E>(
    public val first: E,
    public val last: E,
    public val map: PersistentHashMap<E, Links<E>>
) : AbstractSet<E>(), PersistentSet<E> {

    /**
     * The map holds exactly one entry per element, so its size is the set size.
     */
    override val size: Int get() = map.size

    override fun add(element: E): PersistentSet<E> {
        // If already contained, return the same instance
        if (element in map) return this

        // Empty - just add it
        if (isEmpty()) {
            val newMap = map.put(element, Links())
            return PersistentOrderedSet(element, element, newMap)
        }

        // Insert into the end, updating last and the previous link
        val lastElement = last
        // When the set is not empty, last always has a map entry, so the !! holds.
        val lastLinks = map[lastElement]!!

        // Example: adding c to [a, b] rewrites b's links to point next to c, stores c with prev b,
        // and makes c the new last.
        val newLinks = lastLinks.withNext(element)
        val newMap = map
            .put(lastElement, newLinks)
            .put(element, Links(lastElement))

        return PersistentOrderedSet(first, element, newMap)
    }

    override fun addAll(c: Collection<E>): PersistentSet<E> =
        builder().apply { addAll(c) }.build()

    /** Returns a mutating builder, preserves insertion order. */
    public override fun builder(): PersistentSet.Builder<E> = PersistentOrderedSetBuilder(this)

    override fun contains(element: E): Boolean = element in map

    override fun iterator(): Iterator<E> = OrderedSetIterator(first, map)

    override fun remove(element: E): PersistentSet<E> {
        // Removing an absent element returns this same instance.
        val links = map[element] ?: return this
        var newMap = map.remove(element)

        // The removed element's neighbours are stitched together, so the prev of the removed
        // element links straight to its next.
        if (links.hasPrev()) {
            val prevLinks = newMap[links.prev()]!!

            newMap = newMap.put(
                links.prev(),
                prevLinks.withNext(links.next())
            )
        }

        if (links.hasNext()) {
            val nextLinks = newMap[links.next()]!!

            newMap = newMap.put(
                links.next(),
                nextLinks.withPrev(links.prev())
            )
        }

        // Example: removing a from [a, b, c] makes b the new first while c stays last; removing
        // the tail c makes b the new last.
        return PersistentOrderedSet(
            if (!links.hasPrev()) links.next() else first,
            if (!links.hasNext()) links.prev() else last,
            newMap
        )
    }

    override fun removeAll(c: Collection<E>): PersistentSet<E> =
        builder().apply { removeAll(c) }.build()

    internal companion object {
        // EndOfChain stands in for the missing first and last element
        private val EMPTY = PersistentOrderedSet<Any>(EndOfChain, EndOfChain, PersistentHashMap.emptyOf())

        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): PersistentSet<E> = EMPTY as PersistentSet<E>
    }
}

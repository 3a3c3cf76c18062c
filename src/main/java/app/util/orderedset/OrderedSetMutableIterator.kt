/*
 * Iterates a builder in insertion order and allows removing the element last returned by next. A
 * modCount snapshot catches changes to the builder made outside this iterator.
 */
package app.util.orderedset

import java.util.ConcurrentModificationException

internal class OrderedSetMutableIterator<E>(
    private val builder: PersistentOrderedSetBuilder<E>
) : OrderedSetIterator<E>(builder.first, builder.mapBuilder), MutableIterator<E> {

    /**
     * Snapshot of the builder's modCount, compared on each next() call.
     */
    private var expectedModCount: Int = builder.mapBuilder.modCount
    private var lastReturned: E? = null

    /**
     * Set only by next() and cleared by remove(), so each next() permits at most one remove().
     */
    private var canRemove: Boolean = false

    private fun checkModCount() {
        if (builder.mapBuilder.modCount != expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    private fun checkCanRemove() {
        if (!canRemove) {
            throw IllegalStateException()
        }
    }

    override fun next(): E {
        checkModCount()
        return super.next().also {
            lastReturned = it
            canRemove = true
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun remove() {
        checkCanRemove()

        // canRemove guarantees that lastReturned was set by next(), so the unchecked cast is
        // applied to an element really returned.
        builder.remove(lastReturned as E)

        lastReturned = null
        canRemove = false
        // Resyncs with the change this iterator just made, so the next call to next() does not
        // throw.
        expectedModCount = builder.mapBuilder.modCount

        // The removed element no longer counts toward the position
        reset(index() - 1)
    }
}

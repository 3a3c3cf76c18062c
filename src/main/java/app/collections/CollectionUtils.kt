/*
 * Merges collections into insertion-ordered sets, and builds a ScopeList from scope items.
 */
package app.collections

import app.scope.ScopeItem
import app.support.ScopeList

internal object CollectionUtils {
    fun mergeCollections(
        col1: Collection<Any>?,
        collection: Collection<Any>,
    ): Collection<Any>? {
        // An empty second collection returns col1 as it is, even when col1 is null or not a set.
        if (collection.isEmpty()) {
            return col1
        } else {
            if (col1 == null) {
                return collection
            } else {
                // A LinkedHashSet argument is changed in place and returned, so the caller's set
                // gains the items; other collections are copied first.
                if (col1 is LinkedHashSet<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val first = (col1 as LinkedHashSet<Any>).apply { addAll(collection) }
                    return first
                } else {
                    val mutableSet = LinkedHashSet(col1).apply { addAll(collection) }

                    return mutableSet
                }
            }
        }
    }

    fun filterScopes(scopes: Iterable<*>): ScopeList {
        return scopes.fold(
            ScopeList(),
            { acc, scopeItem ->
                (scopeItem as ScopeItem?).let {
                    // Nulls and the ScopeItem.Empty instance, matched by identity, are skipped; an
                    // element that is not a ScopeItem makes the cast throw ClassCastException.
                    if (it != null && it !== ScopeItem.Empty) {
                        acc.add(it); acc
                    } else {
                        acc
                    }
                }
            }
        )
    }
}

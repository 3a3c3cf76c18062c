/*
 * Static accessors for empty persistent collections. Each one forwards to the matching empty
 * factory in the persistentmap, persistentlist or persistentset package and returns that result as
 * it is.
 */
package app.immutable;

import persistentlist.ImmutableListKt;
import persistentmap.PersistentMapImpl;
import persistentset.PersistentSetImpl;

public abstract class ImmutableCollections {
    public static final PersistentMap emptyMap() {
        return PersistentMapImpl.Companion.emptyImmutableMap();
    }

    public static final PersistentList emptyList() {
        return ImmutableListKt.emptyImmutableList();
    }

    public static final PersistentSet emptySet() {
        return PersistentSetImpl.Companion.emptyImmutableSet();
    }
}

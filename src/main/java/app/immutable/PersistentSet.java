/*
 * Extends the read-only set with add_2, addAll_2, remove_2 and removeAll_2, and each returns a
 * PersistentSet. builder gives a mutable Set whose build returns a PersistentSet again.
 */
package app.immutable;

import kotlin.jvm.internal.markers.KMutableCollection;
import kotlin.jvm.internal.markers.KMutableSet;

import java.util.Collection;
import java.util.Set;

public interface PersistentSet extends ImmutableSet, ImmutableCollection {
    PersistentSet add_2(Object obj);

    PersistentSet addAll_2(Collection collection);

    Builder builder();

    PersistentSet remove_2(Object obj);

    PersistentSet removeAll_2(Collection collection);

    public interface Builder extends Set, Collection, KMutableCollection, KMutableSet {
        PersistentSet build();
    }
}

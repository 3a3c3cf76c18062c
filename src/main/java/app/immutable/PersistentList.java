/*
 * Extends the read-only list with change methods, such as add_3, set_2 and a removeAll that takes
 * a Function1, and each returns a PersistentList. builder gives a mutable List whose build returns
 * a PersistentList again.
 */
package app.immutable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMutableCollection;
import kotlin.jvm.internal.markers.KMutableList;

import java.util.Collection;
import java.util.List;

public interface PersistentList extends ImmutableList, ImmutableCollection {

    PersistentList removeAll(Function1 function);

    PersistentList m0(int index);

    PersistentList add_2(int index, Object obj);

    PersistentList add_3(Object obj);

    PersistentList addAll_2(Collection collection);

    Builder builder();

    PersistentList remove_2(Object obj);

    PersistentList removeAll_2(Collection collection);

    PersistentList set_2(int index, Object obj);

    public interface Builder extends List, Collection, KMutableCollection, KMutableList {
        PersistentList build();
    }
}

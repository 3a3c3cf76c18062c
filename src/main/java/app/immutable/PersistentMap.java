package app.immutable;

import kotlin.jvm.internal.markers.KMutableMap;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Map;

public interface PersistentMap extends Map, KMappedMarker {
    Builder builder();

    /**
     * Mutable Map form; build turns it back into a PersistentMap.
     */
    public interface Builder extends Map, KMutableMap {
        PersistentMap build();
    }
}

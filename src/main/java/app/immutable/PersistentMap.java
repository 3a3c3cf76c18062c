package app.immutable;

import markers.MutableMapMarker;
import markers.ReadOnlyMarker;

import java.util.Map;

public interface PersistentMap extends Map, ReadOnlyMarker {
    Builder builder_2();

    /**
     * Mutable Map form; build_2 turns it back into a PersistentMap.
     */
    public interface Builder extends Map, MutableMapMarker {
        PersistentMap build_2();
    }
}

package app.immutable;

import markers.ReadOnlyMarker;

import java.util.Collection;

/**
 * Marker type that joins Collection with ReadOnlyMarker and adds no methods.
 */
public interface ImmutableCollection extends Collection, ReadOnlyMarker {
}

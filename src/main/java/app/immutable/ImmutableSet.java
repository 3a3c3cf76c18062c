package app.immutable;

import markers.ReadOnlyMarker;

import java.util.Set;

/**
 * Adds no methods; it only ties Set to the read-only collection types.
 */
public interface ImmutableSet extends Set, ImmutableCollection, ReadOnlyMarker {
}

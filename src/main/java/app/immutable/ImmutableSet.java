/*
 * Read-only set type that joins Set and ImmutableCollection and adds no methods.
 */
package app.immutable;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Set;

public interface ImmutableSet extends Set, ImmutableCollection, KMappedMarker {
}

package app.immutable;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;

/**
 * Marker type that joins Collection with KMappedMarker and adds no methods.
 */
public interface ImmutableCollection extends Collection, KMappedMarker {
}

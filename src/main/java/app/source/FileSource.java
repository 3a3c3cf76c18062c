/*
 * Subtype of Source that adds no methods of its own.
 */
package app.source;

import sources.Source;

public interface FileSource extends Source {
}

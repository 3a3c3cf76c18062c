/*
 * Joins value reading and composite reading with access to a Config object.
 */
package app.config2;

import app.input.CompositeReader;
import app.input.ValueReader;

public interface ConfigProvider extends ValueReader, CompositeReader {
    Config getConfig();
}

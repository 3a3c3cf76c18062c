/*
 * Empty marker interface with no members, so implementing it adds nothing.
 */
package app.config2;

public interface ConfigMarker {}

/*
 * Defines four toolbar states, Hide, Hiding, Expand and Empty; their entries list is built once
 * from values() and returned by getEntries.
 */
package app.ui.collapse;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ToolbarState {
    Hide,
    Hiding,
    Expand,
    Empty;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}

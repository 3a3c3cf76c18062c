/*
 * Declares two size classes, Compact and Medium, and caches their entries once in a static field.
 */
package app.ui.edgetoedge;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SizeClass {
    Compact,
    Medium;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}

/*
 * Defines two scroll behaviours, EnterAlways and ExitUntilCollapsed; their entries list is built
 * once from values() and returned by getEntries.
 */
package app.ui.collapse;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScrollFlag {
    EnterAlways,
    ExitUntilCollapsed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}

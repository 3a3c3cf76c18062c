package app.ui.collapse;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum ScrollFlag {
    EnterAlways,
    ExitUntilCollapsed;

    /**
     * values() copies the array on every call, so the entries are built once here.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesFactory.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}

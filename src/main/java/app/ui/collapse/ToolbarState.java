package app.ui.collapse;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

/**
 * Ordinals follow declaration order, so reordering these constants changes every ordinal() value.
 */
public enum ToolbarState {
    Hide,
    Hiding,
    Expand,
    Empty;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}

package app.ui.edgetoedge;

import Re.a_2;
import Re.b_2;

public enum SizeClass {
    Compact,
    Medium;

    /**
     * Built once from values() at class load and shared by every getEntries call.
     */
    private static final a_2 ENTRIES = b_2.a(values());

    public static a_2 getEntries() {
        return ENTRIES;
    }
}

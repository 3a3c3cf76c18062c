/*
 * Names the two completion events a password-related screen can signal; entries holds both in
 * declaration order.
 */
package findPassword.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CompletionEvent {
    FindPassword,
    TransferCompleted;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}

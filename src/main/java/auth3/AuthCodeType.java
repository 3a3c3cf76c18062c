/*
 * Two kinds of authentication code, one for issuing an email code and one for the email code
 * itself.
 */
package auth3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AuthCodeType {
    IssueEmailAuthCode,
    EmailAuthCode;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries<AuthCodeType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AuthCodeType> getEntries() {
        return entries;
    }
}

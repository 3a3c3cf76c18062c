package auth3;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum AuthCodeType {
    IssueEmailAuthCode,
    EmailAuthCode;

    /**
     * Built once from values(), so every getEntries call returns this same instance.
     */
    private static final EnumEntries<AuthCodeType> entries = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries<AuthCodeType> getEntries() {
        return entries;
    }
}

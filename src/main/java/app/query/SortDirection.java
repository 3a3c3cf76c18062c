package app.query;

import app.enums.EnumEntriesFactory;
import app.enums.EnumEntryList;

/**
 * Each constant carries a lowercase string, returned by getValue, that is separate from its name.
 */
public enum SortDirection {
   ASC("asc"),
   DESC("desc");

   /**
    * Built once at class initialisation and shared by every getEntries call.
    */
   private static final EnumEntryList ENTRIES = EnumEntriesFactory.entriesOf(values());
   private final String value;

   private SortDirection(String value) {
      this.value = value;
   }

   public static EnumEntryList getEntries() {
      return ENTRIES;
   }

   public final String getValue() {
      return this.value;
   }
}

/*
 * Ascending or descending order, each carrying the lowercase string asc or desc from getValue.
 * getEntries returns one shared EnumEntries list.
 */
package app.query;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum SortDirection {
   ASC("asc"),
   DESC("desc");

   private static final EnumEntries<SortDirection> ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String value;

   private SortDirection(String value) {
      this.value = value;
   }

   public static EnumEntries<SortDirection> getEntries() {
      return ENTRIES;
   }

   public final String getValue() {
      return this.value;
   }
}

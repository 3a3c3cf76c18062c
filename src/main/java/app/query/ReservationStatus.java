/*
 * Reservation status filters, each mapped to a lowercase string by getValue, such as canceled for
 * CANCELED. getEntries hands back one list built once from values().
 */
package app.query;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ReservationStatus {
   ALL("all"),
   UPCOMING("upcoming"),
   COMPLETE("complete"),
   CANCELED("canceled");

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String value;

   private ReservationStatus(String value) {
      this.value = value;
   }

   public static EnumEntries getEntries() {
      return ENTRIES;
   }

   public final String getValue() {
      return this.value;
   }
}

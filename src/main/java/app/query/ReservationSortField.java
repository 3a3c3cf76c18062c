/*
 * Reservation sort keys, each paired with the string getValue returns, such as checkIn for
 * CHECK_IN. getEntries returns one entries list built once from values().
 */
package app.query;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ReservationSortField {
   CHECK_IN("checkIn"),
   CHECK_OUT("checkOut"),
   UPDATED_AT("updatedAt");

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String value;

   private ReservationSortField(String value) {
      this.value = value;
   }

   public static EnumEntries getEntries() {
      return ENTRIES;
   }

   public final String getValue() {
      return this.value;
   }
}

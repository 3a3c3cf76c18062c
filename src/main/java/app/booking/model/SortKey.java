/*
 * Sort fields DepartureTime, ArrivalTime and SpendTime, which getEntries returns in that order.
 */
package app.booking.model;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum SortKey {
   DepartureTime,
   ArrivalTime,
   SpendTime;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}

/*
 * MiveVanType constants Pass and PTP carry the fixed integers 0 and 1 through getValue, set in the
 * constructor rather than taken from position.
 */
package app.booking.model;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum MiveVanType {
   Pass(0),
   PTP(1);

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int value;

   private MiveVanType(int value) {
      this.value = value;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   public final int getValue() {
      return this.value;
   }
}

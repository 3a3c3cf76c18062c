package app.booking.model;

import enums.EnumEntriesFactory;
import enums.EnumEntryList;

public enum MiveVanType {
   /**
    * getValue is fixed per constant, so reordering constants does not change it.
    */
   Pass(0),
   PTP(1);

   private static final EnumEntryList $ENTRIES = EnumEntriesFactory.create(values());
   private final int value;

   private MiveVanType(int value) {
      this.value = value;
   }

   public static EnumEntryList getEntries() {
      return $ENTRIES;
   }

   public final int getValue() {
      return this.value;
   }
}

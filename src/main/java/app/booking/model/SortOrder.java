package app.booking.model;

import enums.EnumEntriesFactory;
import enums.EnumEntryList;

public enum SortOrder {
   LOW,
   HIGH,
   POPULAR;

   /**
    * Built once from values(), in declaration order.
    */
   private static final EnumEntryList $ENTRIES = EnumEntriesFactory.create(values());

   public static EnumEntryList getEntries() {
      return $ENTRIES;
   }
}

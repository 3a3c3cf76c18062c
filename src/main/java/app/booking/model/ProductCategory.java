package app.booking.model;

import enums.EnumEntriesFactory;
import enums.EnumEntryList;

public enum ProductCategory {
   Accommodation,
   RentalCar,
   WeldaLorPass,
   WeldaLorPTP;

   /**
    * Built once from values(), in declaration order.
    */
   private static final EnumEntryList $ENTRIES = EnumEntriesFactory.create(values());

   public static EnumEntryList getEntries() {
      return $ENTRIES;
   }
}

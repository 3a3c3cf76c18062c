package app.booking.model;

import enums.EnumEntriesFactory;
import enums.EnumEntryList;
import json.JsonName;

public enum ListLayout {
   /**
    * Serialized names match the constant names; renaming a constant keeps the JSON name.
    */
   @JsonName(
      name = "Agenda"
   )
   Agenda,
   @JsonName(
      name = "Wide"
   )
   Wide,
   @JsonName(
      name = "Grid"
   )
   Grid,
   @JsonName(
      name = "Swipe"
   )
   Swipe,
   @JsonName(
      name = "WaugExclusive"
   )
   WaugExclusive;

   private static final EnumEntryList $ENTRIES = EnumEntriesFactory.create(values());

   public static EnumEntryList getEntries() {
      return $ENTRIES;
   }
}

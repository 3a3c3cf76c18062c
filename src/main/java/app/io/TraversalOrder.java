package app.io;

import app.enums.EnumEntriesFactory;
import app.enums.EnumEntryList;

/**
 * Direction in which a traversal visits nodes.
 */
public enum TraversalOrder {
   TOP_DOWN,
   BOTTOM_UP;

   /**
    * Built once at class initialisation from values(), which lists constants in declaration order.
    * Every getEntries call shares this one object.
    */
   private static final EnumEntryList ENTRIES = EnumEntriesFactory.entriesOf(values());

   public static EnumEntryList getEntries() {
      return ENTRIES;
   }
}

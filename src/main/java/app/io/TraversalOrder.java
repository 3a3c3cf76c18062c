/*
 * Two traversal directions, top down and bottom up, whose entries are built once into a shared
 * Kotlin EnumEntries list.
 */
package app.io;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum TraversalOrder {
   TOP_DOWN,
   BOTTOM_UP;

   private static final EnumEntries<TraversalOrder> ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<TraversalOrder> getEntries() {
      return ENTRIES;
   }
}

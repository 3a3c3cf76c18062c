/*
 * Layout choices for a list, each bound by @Json to a wire name equal to the constant's own name,
 * so Moshi reads and writes those exact strings.
 */
package app.booking.model;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;
import com.squareup.moshi.Json;

public enum ListLayout {
   @Json(
      name = "Agenda"
   )
   Agenda,
   @Json(
      name = "Wide"
   )
   Wide,
   @Json(
      name = "Grid"
   )
   Grid,
   @Json(
      name = "Swipe"
   )
   Swipe,
   @Json(
      name = "WaugExclusive"
   )
   WaugExclusive;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}

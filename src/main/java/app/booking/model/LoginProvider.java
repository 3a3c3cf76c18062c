/*
 * Names the sign-in methods, each paired with a lowercase string returned by getValue; getEntries
 * gives the constants in declaration order from a list built once.
 */
package app.booking.model;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum LoginProvider {
   EMAIL("email"),
   NAVER("naver"),
   KAKAO("kakao"),
   FACEBOOK("facebook"),
   GOOGLE("google");

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String value;

   private LoginProvider(String value) {
      this.value = value;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   public final String getValue() {
      return this.value;
   }
}

package app.booking.model;

import enums.EnumEntriesFactory;
import enums.EnumEntryList;

public enum LoginProvider {
   /**
    * getValue returns the lowercase string, not the constant name.
    */
   EMAIL("email"),
   NAVER("naver"),
   KAKAO("kakao"),
   FACEBOOK("facebook"),
   GOOGLE("google");

   /**
    * Built once from values(), in declaration order.
    */
   private static final EnumEntryList $ENTRIES = EnumEntriesFactory.create(values());
   private final String value;

   private LoginProvider(String value) {
      this.value = value;
   }

   public static EnumEntryList getEntries() {
      return $ENTRIES;
   }

   public final String getValue() {
      return this.value;
   }
}

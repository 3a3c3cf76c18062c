/*
 * Public integer id constants, each named after its own value. The fields are not final, so any
 * code can reassign them.
 */
package app.res2;

public abstract class IdResources {
   public static int id_2131296256 = 2131296256;
   public static int id_2131296257 = 2131296257;
   public static int id_2131296258 = 2131296258;
   public static int id_2131296259 = 2131296259;
   public static int id_2131296261 = 2131296261;
   public static int id_2131296262 = 2131296262;
   public static int id_2131296263 = 2131296263;
   public static int id_2131296264 = 2131296264;
}

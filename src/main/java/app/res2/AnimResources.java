package app.res2;

/**
 * Each field holds the same int as the digits in its name. The fields are not final, so they are
 * not compile-time constants.
 */
public abstract class AnimResources {
   public static int anim_2131820545 = 2131820545;
   public static int anim_2131820546 = 2131820546;

   /**
    * Ids of named resources, as the screens read them.
    */
   public static int hours = kr.co.belrato.waug.R.plurals.hours;
   public static int minutes = kr.co.belrato.waug.R.plurals.minutes;
}

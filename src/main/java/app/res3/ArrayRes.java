package app.res3;

/**
 * Array resource ids the accommodation screens read. Like the other classes here, the fields are
 * not final.
 */
public abstract class ArrayRes {
    public static int childAgeOptions = kr.co.belrato.waug.R.array.child_ages;
}

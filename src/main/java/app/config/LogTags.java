/*
 * Holds a public, non-final static string tag used for log output.
 */
package app.config;

public abstract class LogTags {
    public static String LOG_TAG = "KA.a";
}

/*
 * Holds a public, non-final static string key; it matches LogTags' value.
 */
package app.config;

public abstract class StorageKeys {
    public static String STORAGE_KEY = "KA.a";
}

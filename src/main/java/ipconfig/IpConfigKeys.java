/*
 * Holds one public static String key; IpConfigNames.configName is assigned the same literal.
 */
package ipconfig;

public abstract class IpConfigKeys {

    public static String configKey = "ip.a";
}

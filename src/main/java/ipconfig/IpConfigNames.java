/*
 * Holds one public static String name; IpConfigKeys.configKey is assigned the same literal.
 */
package ipconfig;

public abstract class IpConfigNames {

    public static String configName = "ip.a";
}

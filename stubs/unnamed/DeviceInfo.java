/*
 * Stand-in for the vendor ad SDK's device information (stubs/, see README).
 */
package unnamed;

public final class DeviceInfo {
    public static String imei = "";
}

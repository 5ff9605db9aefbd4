/*
 * Stand-in for the vendor ad SDK's configuration (stubs/, see README).
 */
package unnamed;

public final class AdConfig {
    public static boolean disabled = false;
    public static int mode = 0;
}

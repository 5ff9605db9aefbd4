/*
 * Stand-in for the vendor ad SDK's status (stubs/, see README).
 */
package unnamed;

public final class AdStatus {
    public static int state = 0;
}

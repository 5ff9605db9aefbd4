/*
 * Stand-in for the vendor ad SDK's screen index (stubs/, see README).
 */
package unnamed;

public final class AdScreenState {
    public static int index = 0;
}

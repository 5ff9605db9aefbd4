/*
 * Stand-in for the vendor ad SDK's IMEI store (stubs/, see README): the emulator has no IMEI.
 */
package unnamed;

public final class ImeiStore {
    public String getImei() {
        return null;
    }
}

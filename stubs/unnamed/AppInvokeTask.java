/*
 * Stand-in for the vendor ad SDK's registration call (stubs/, see README): there is no ad
 * network to call.
 */
package unnamed;

public final class AppInvokeTask implements Runnable {
    public AppInvokeTask(String imei) {
    }

    public void run() {
    }
}

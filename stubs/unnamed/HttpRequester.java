/*
 * Stand-in for the vendor's ad server (stubs/, see README): it has no ads, so every request is
 * answered "Nodata" and nothing goes over the network.
 */
package unnamed;

public final class HttpRequester {
    public String request(String url) {
        return "Nodata";
    }
}

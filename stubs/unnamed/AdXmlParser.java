/*
 * Stand-in for the vendor ad SDK's ad reply parser (stubs/, see README): the stand-in server
 * never sends an ad, so there is nothing to parse.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AdXmlParser {
    public Image image = null;
    public String clickUrl = "";
    public String tag = "";
    public int maxRetries = 3;
    public int retryInterval = 5;

    public void parse(String reply) {
    }
}

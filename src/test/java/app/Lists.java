package app;

import java.io.InputStream;
import java.util.Vector;

/** The city names of the shipped list, in file order, read without the game's loader. */
final class Lists {
    static Vector names() throws Exception {
        InputStream in = Lists.class.getResourceAsStream("/WordQuizBollywood.xml");
        String xml = new String(in.readAllBytes(), "UTF-8");
        Vector names = new Vector();
        for (int at = xml.indexOf("<MovieName>"); at >= 0; at = xml.indexOf("<MovieName>", at + 1)) {
            names.addElement(xml.substring(at + 11, xml.indexOf("</MovieName>", at)));
        }
        return names;
    }
}

package app;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.kxml2.io.KXmlParser;

/**
 * The Class MovieLoader.
 */
public final class MovieLoader {

	/** The movies. */
	public static Vector movies;

	/** Movie index. */
	private static String movieIndex;

	/** Movie name. */
	private static String movieName;

	/** Star cast. */
	private static String starCast;

	/**
	 * Instantiates a new movies loader.
	 */
	public MovieLoader() {
		// movies is static, so each new instance replaces the list shared by all.
		movies = new Vector();
	}

	/**
	 * Load movies.
	 * 
	 * @throws IOException
	 * Signals that an I/O exception has occurred.
	 * @throws XmlPullParserException
	 *             if the XML cannot be parsed
	 */
	public void loadMovies() throws IOException, XmlPullParserException {
		// Cleared so values from an earlier load cannot reach a new Movie.
		movieIndex = null;
		movieName = null;
		starCast = null;
		movies.removeAllElements();
		KXmlParser p = new KXmlParser();
		InputStream is = getClass().getResourceAsStream("/WordQuizBollywood.xml");
		InputStreamReader reader = new InputStreamReader(is);
		p.setInput(reader);
		p.nextTag();
		// The first tag must be root, or loading fails.
		p.require(XmlPullParser.START_TAG, null, "root");
		// A parse error while moving past root is ignored, and the loop continues from the
		// parser's current event.
		try {

			p.nextTag();	
			System.out.println("inside root Tag");
		} catch (XmlPullParserException e) {
		}

		// Read children until the closing tag.
		while (p.getEventType() != XmlPullParser.END_TAG) {
			String name = p.getName();

			if (name.compareTo("Movie") == 0) {
				parseMovie(p);
			} else {
				// Elements other than Movie are skipped with their whole subtree.
				p.skipSubTree();
			}

			p.nextTag();
		}
		try {
			reader.close();
			is.close();
			reader = null;
		} catch (Exception e) {
			reader.close();
			is.close();

		}
	}

	/**
	 * Parser for following:
	 * 
	 * <Movie>
	 * <index>67</index>
	 * <MovieName>abcde</MovieName>
	 * <StarCast>abcd</StarCast>
	 * </Movie>
	 * 
	 * @param parser
	 *            the parser
	 * 
	 * @throws IOException
	 *             if reading fails
	 * @throws XmlPullParserException
	 *             if the XML cannot be parsed
	 */
	private static void parseMovie(KXmlParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();//movie node
		while (parser.getEventType() != XmlPullParser.END_TAG) {
			String tag = parser.getName();

			// A Movie is added only when StarCast is read, using the index and name seen most
			// recently. StarCast must therefore come last, and a missing index or name carries
			// over from the previous Movie.
			if (tag.compareTo("index") == 0) {
				movieIndex = parser.nextText(); 
			} else if (tag.compareTo("MovieName") == 0) {
				movieName = parser.nextText();
			} else if (tag.compareTo("StarCast") == 0) {
				starCast = parser.nextText();
				//Add the Movie object to class Vector.
				movies.addElement(new Movie(movieIndex,
						movieName, 
						starCast));


			} else{
				parser.skipSubTree();
			}


			parser.nextTag();
		} 
	}
}

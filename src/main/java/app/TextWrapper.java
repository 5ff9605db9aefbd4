package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks a text into lines at spaces so that no line is wider than the given width, and starts a
 * new line at each '\n'.
 */
public final class TextWrapper {
	private Vector lines = new Vector();

	public final void wrap(String text, int width, Font font) {
		lines = new Vector();
		StringBuffer line = new StringBuffer();
		int start = 0;
		while (start <= text.length()) {
			int end = start;
			while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
				end++;
			}
			String word = text.substring(start, end);
			// A word that does not fit after the line so far starts the next line.
			if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > width) {
				lines.addElement(line.toString());
				line = new StringBuffer();
			}
			if (line.length() > 0) {
				line.append(' ');
			}
			line.append(word);
			if (end >= text.length() || text.charAt(end) == '\n') {
				lines.addElement(line.toString());
				line = new StringBuffer();
			}
			start = end + 1;
		}
	}

	public final Vector getLines() {
		return lines;
	}
}

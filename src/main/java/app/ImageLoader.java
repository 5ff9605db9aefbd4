/*
 * Lazily creates one shared loader that reads images from the application's resources. Any failure
 * becomes a RuntimeException naming the path, so loadImage returns an image or throws, never null.
 */
package app;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		if(instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public final Image loadImage(String s) {
		Image image = null;
		try {
			InputStream stream = getClass().getResourceAsStream(s);
			image = Image.createImage(stream);
			stream.close();
		} catch(Exception exception) {
			System.out.println(new StringBuffer(" Image Loader e ").append(exception).toString());
			throw new RuntimeException(new StringBuffer().append("ImageLoader failed to load image:").append(s).append(" ").append(exception.getMessage()).toString());
		}
		return image;
	}

	private static ImageLoader instance;
}

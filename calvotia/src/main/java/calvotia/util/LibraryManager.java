package calvotia.util;

import java.io.File;
import java.net.URISyntaxException;

/**
 * <p>A util class to let native libraries be found beside the jar (or class folder) of the classes that load them.</p>
 */
public class LibraryManager {
	
	// prevent this class from being instantiated
	private LibraryManager() { }
	
	/**
	 * <p>Puts the folder that holds the jar (or class folder) of {@code clazz} in front of {@code jna.library.path} and {@code java.library.path}.</p>
	 * 
	 * @param clazz the class whose jar the native libraries lie beside
	 */
	public static void initPaths(final Class<?> clazz) {
		final File location;
		try {
			location = new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException ex) {
			throw new IllegalStateException(ex);
		}
		final String folder = (location.isDirectory() ? location : location.getParentFile()).getAbsolutePath();
		for (String key : new String[] {"jna.library.path", "java.library.path"}) {
			System.setProperty(key, Nulls.get(System.getProperty(key), folder, (String path) -> folder + File.pathSeparator + path));
		}
	}
}

package sirius;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.logging.Level;

import sirius.tools.Log;

/**
 * Texts of the user interface, read from the messages properties file. A missing key shows as its
 * raw name.
 */
public final class Translator {

	private final Properties messages = new Properties();

	Translator(String resource) {
		try (InputStream in = Translator.class.getResourceAsStream(resource)) {
			messages.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.logger.log(Level.WARNING, "messages not loaded: " + resource);
		}
	}

	public String getText(String key) {
		return translate(key, true);
	}

	public String translate(String key) {
		return translate(key, true);
	}

	/**
	 * @param warn whether a missing key is logged; names that need no text (numbers, file names)
	 *             pass false
	 */
	public String translate(String key, boolean warn) {
		String text = messages.getProperty(key);
		if (text == null) {
			if (warn) {
				Log.logger.log(Level.WARNING, "missing text: " + key);
			}
			return key;
		}
		return text;
	}
}

/*
 * Looks up texts by key in one bundle, loaded when the class is initialised.
 */
package veltalin.implementation;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the map formats, from messages.properties.
 */
public class Messages {
	private static final String BUNDLE_NAME = "veltalin.implementation.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields it between exclamation marks, such as !foo!, instead of an
			// exception.
			return '!' + key + '!';
		}
	}
}

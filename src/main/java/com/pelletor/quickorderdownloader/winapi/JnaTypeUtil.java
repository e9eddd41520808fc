package com.pelletor.quickorderdownloader.winapi;

import com.sun.jna.WString;

/**
 * JNA library type conversion utility class.
 */
public final class JnaTypeUtil {
	private JnaTypeUtil() {
	}

	/**
	 * Converts a {@link java.lang.String} to a {@link com.sun.jna.WString}
	 *
	 * @param string The {@link java.lang.String}.
	 * @return The converted {@link com.sun.jna.WString}.
	 */
	public static WString wString(String string) {
		// WString goes to native code as a wide-character string, which the W-suffixed Windows
		// functions expect.
		return new WString(string);
	}
}

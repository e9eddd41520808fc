package com.pelletor.quickorderdownloader.winapi;

import com.sun.jna.WString;
import com.sun.jna.win32.StdCallLibrary;

/**
 * <p>
 * Low-level binding for Shlwapi functions.
 * </p>
 * 
 */
public interface ShlwapiLowLevelAPI extends StdCallLibrary {
	int StrCmpLogicalW(WString string1, WString string2);

	/**
	 * {@link #StrCmpLogicalW(WString, WString)}
	 */
	default int StrCmpLogicalW(String string1, String string2) {
		// Convenience overload that wraps both Java strings as WStrings and then calls the native
		// binding.
		return StrCmpLogicalW(JnaTypeUtil.wString(string1), JnaTypeUtil.wString(string2));
	}

}

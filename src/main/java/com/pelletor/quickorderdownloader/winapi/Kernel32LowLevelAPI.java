/*
 * Extends StdCallLibrary so JNA calls CompareStringEx with the Windows stdcall convention,
 * resolving the method by its name in the loaded library.
 */
package com.pelletor.quickorderdownloader.winapi;

import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.win32.StdCallLibrary;

public interface Kernel32LowLevelAPI extends StdCallLibrary {
	/**
	 * Binding for the Windows CompareStringEx function.
	 */
	int CompareStringEx(WString locale, int flags, WString string1, int length1, WString string2, int length2,
			Pointer versionInfo, Pointer reserved, int param);
}

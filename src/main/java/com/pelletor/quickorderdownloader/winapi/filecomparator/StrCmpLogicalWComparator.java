package com.pelletor.quickorderdownloader.winapi.filecomparator;

import com.pelletor.quickorderdownloader.winapi.Shlwapi;
import com.pelletor.quickorderdownloader.winapi.Win32API;

import java.util.Comparator;

/**
 * Compares strings using the Windows string comparison function StrCmpLogicalW().
 * <p>
 * Uses {@link Shlwapi}
 * </p>
 */
public class StrCmpLogicalWComparator implements Comparator<String> {

	/**
	 * Each comparator instance obtains its binding once, when it is constructed.
	 */
	private final Shlwapi shlwapi = Win32API.shlwapi();

	@Override
	public int compare(String o1, String o2) {
		// The native result is returned as is: negative, zero or positive, following the logical
		// order of o1 and o2.
		return shlwapi.StrCmpLogicalW(o1, o2);
	}
}

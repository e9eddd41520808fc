package com.pelletor.quickorderdownloader.winapi.filecomparator;

import com.pelletor.quickorderdownloader.winapi.Kernel32;

/**
 * Compare without any option flags, so digits are compared as ordinary characters.
 */
public class NonNumericalCompareStringExComparator extends CompareStringExComparator {
	public NonNumericalCompareStringExComparator() {
		// With no flags, digits compare as characters, so "10.jpg" sorts before "2.jpg" because
		// '1' precedes '2'.
		super(Kernel32.CompareStringExOptionSet.NONE);
	}
}

package com.pelletor.quickorderdownloader.winapi.filecomparator;

import com.pelletor.quickorderdownloader.winapi.Kernel32;

/**
 * Compare with sort digits as numbers flag. Thus, digits will be sorted as if they
 * represented numbers instead of strings.
 */
public class NumericalCompareStringExComparator extends CompareStringExComparator {
	public NumericalCompareStringExComparator() {
		// With this flag, "2.jpg" sorts before "10.jpg", because the digit runs compare as the
		// numbers 2 and 10.
		super(Kernel32.CompareStringExOptionSet.of(Kernel32.CompareStringExOption.SORT_DIGITSASNUMBERS));
	}
}

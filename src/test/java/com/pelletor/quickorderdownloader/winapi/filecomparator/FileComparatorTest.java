/*
 * Sorts file names with three comparators that call into kernel32 and shlwapi through JNA. With
 * digits taken as numbers, 2.jpg comes before 10.jpg; compared character by character, 10.jpg
 * comes first because '1' is less than '2'. The StrCmpLogicalW test also expects a2.jpg before
 * B2.jpg, so case is ignored there.
 */
package com.pelletor.quickorderdownloader.winapi.filecomparator;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class FileComparatorTest {

    private static List<String> sort(Comparator<String> comparator, String... names) {
        // Sorts the varargs array in place; asList wraps that same array in the sorted order.
        Arrays.sort(names, comparator);
        return Arrays.asList(names);
    }

    @Test
    public void numericalComparatorSortsDigitsAsNumbers() {
        assertEquals(Arrays.asList("1.jpg", "2.jpg", "10.jpg"), sort(new NumericalCompareStringExComparator(), "10.jpg", "2.jpg", "1.jpg"));
    }

    @Test
    public void nonNumericalComparatorSortsDigitsAsCharacters() {
        assertEquals(Arrays.asList("1.jpg", "10.jpg", "2.jpg"), sort(new NonNumericalCompareStringExComparator(), "10.jpg", "2.jpg", "1.jpg"));
    }

    @Test
    public void strCmpLogicalWSortsDigitsAsNumbersIgnoringCase() {
        assertEquals(Arrays.asList("1.jpg", "2.jpg", "10.jpg", "a2.jpg", "B2.jpg"),
                sort(new StrCmpLogicalWComparator(), "B2.jpg", "10.jpg", "a2.jpg", "2.jpg", "1.jpg"));
    }
}

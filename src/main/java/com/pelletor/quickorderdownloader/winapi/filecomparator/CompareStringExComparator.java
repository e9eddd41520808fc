package com.pelletor.quickorderdownloader.winapi.filecomparator;

import com.pelletor.quickorderdownloader.winapi.Kernel32;
import com.pelletor.quickorderdownloader.winapi.Win32API;

import java.util.Comparator;

/**
 * Compares strings using the Windows string comparison function CompareStringEx(), with the
 * option set its subclass chooses.
 */
public abstract class CompareStringExComparator implements Comparator<String> {

    private final Kernel32 kernel32 = Win32API.kernel32();
    private final Kernel32.CompareStringExOptionSet options;

    protected CompareStringExComparator(Kernel32.CompareStringExOptionSet options) {
        this.options = options;
    }

    @Override
    public int compare(String o1, String o2) {
        return kernel32.compareStringEx(o1, o2, options);
    }
}

package com.pelletor.quickorderdownloader.winapi;

/**
 * Wraps {@link Kernel32LowLevelAPI}: the options of CompareStringEx, and one compare call that
 * answers like a {@link java.util.Comparator}.
 */
public class Kernel32 {

    public enum CompareStringExOption {
        SORT_DIGITSASNUMBERS(0x00000008);

        private final int flag;

        CompareStringExOption(int flag) {
            this.flag = flag;
        }
    }

    /**
     * The flags handed to CompareStringEx, one bit per option.
     */
    public static class CompareStringExOptionSet {
        public static final CompareStringExOptionSet NONE = new CompareStringExOptionSet(0);

        private final int flags;

        private CompareStringExOptionSet(int flags) {
            this.flags = flags;
        }

        public static CompareStringExOptionSet of(CompareStringExOption... options) {
            int flags = 0;
            for (CompareStringExOption option : options) {
                flags |= option.flag;
            }
            return new CompareStringExOptionSet(flags);
        }
    }

    private final Kernel32LowLevelAPI api;

    Kernel32(Kernel32LowLevelAPI api) {
        this.api = api;
    }

    /**
     * Compares under the user's default locale, both strings up to their terminator. CompareStringEx
     * answers 1, 2 or 3 for less, equal or greater, so 2 is taken off to give negative, zero or
     * positive.
     */
    public int compareStringEx(String string1, String string2, CompareStringExOptionSet options) {
        return api.CompareStringEx(null, options.flags, JnaTypeUtil.wString(string1), -1,
                JnaTypeUtil.wString(string2), -1, null, null, 0) - 2;
    }
}

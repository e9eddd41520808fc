/*
 * Stand-in for the Windows function CompareStringEx of kernel32.dll, built off Windows into
 * libkernel32.so for JNA. Locale, version and reserved arguments are not used. A length of -1
 * means up to the terminator. With SORT_DIGITSASNUMBERS a run of digits compares as a number,
 * without it the strings compare character by character. Letters compare with case ignored first;
 * only where that finds the strings equal do they compare again with case, lowercase first.
 * Returns 1, 2 or 3 for less, equal or greater.
 */
#include "wcompare.h"

#define SORT_DIGITSASNUMBERS 0x00000008

int CompareStringEx(const wchar_t *locale, int flags, const wchar_t *string1, int length1,
        const wchar_t *string2, int length2, void *versionInfo, void *reserved, int param)
{
    int n1 = length1 < 0 ? (int) wcslen(string1) : length1;
    int n2 = length2 < 0 ? (int) wcslen(string2) : length2;
    int result = compare_wide(string1, n1, string2, n2, flags & SORT_DIGITSASNUMBERS, 1);
    if (result == 0) {
        /* a lowercase letter has the higher code point, so the case-sensitive result turns round */
        result = -compare_wide(string1, n1, string2, n2, flags & SORT_DIGITSASNUMBERS, 0);
    }
    return result < 0 ? 1 : result == 0 ? 2 : 3;
}

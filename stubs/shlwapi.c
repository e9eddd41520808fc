/*
 * Stand-in for the Windows function StrCmpLogicalW of shlwapi.dll, built off Windows into
 * libshlwapi.so for JNA. Digits compare as numbers and case is ignored. Returns -1, 0 or 1.
 */
#include "wcompare.h"

int StrCmpLogicalW(const wchar_t *string1, const wchar_t *string2)
{
    int result = compare_wide(string1, (int) wcslen(string1), string2, (int) wcslen(string2), 1, 1);
    return result < 0 ? -1 : result > 0;
}

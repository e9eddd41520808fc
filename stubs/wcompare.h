/*
 * Stand-in helper shared by kernel32.c and shlwapi.c, the stand-ins for two Windows functions
 * off Windows. Compares two wide strings of given lengths character by character; with
 * digits_as_numbers a run of digits in both compares as a number, with ignore_case letters
 * compare lower-cased. Returns negative, zero or positive.
 */
#include <wchar.h>
#include <wctype.h>

static int compare_wide(const wchar_t *s1, int n1, const wchar_t *s2, int n2, int digits_as_numbers, int ignore_case)
{
    int i = 0, j = 0;
    while (i < n1 && j < n2) {
        if (digits_as_numbers && iswdigit(s1[i]) && iswdigit(s2[j])) {
            int start1, start2, len1, len2, k;
            while (i < n1 && s1[i] == L'0') i++;
            while (j < n2 && s2[j] == L'0') j++;
            start1 = i;
            start2 = j;
            while (i < n1 && iswdigit(s1[i])) i++;
            while (j < n2 && iswdigit(s2[j])) j++;
            len1 = i - start1;
            len2 = j - start2;
            if (len1 != len2) return len1 - len2;
            for (k = 0; k < len1; k++) {
                if (s1[start1 + k] != s2[start2 + k]) return (int) s1[start1 + k] - (int) s2[start2 + k];
            }
            continue;
        }
        wchar_t c1 = ignore_case ? towlower(s1[i]) : s1[i];
        wchar_t c2 = ignore_case ? towlower(s2[j]) : s2[j];
        if (c1 != c2) return (int) c1 - (int) c2;
        i++;
        j++;
    }
    return (n1 - i) - (n2 - j);
}

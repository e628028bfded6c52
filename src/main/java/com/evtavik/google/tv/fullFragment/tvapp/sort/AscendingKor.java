/*
 * Comparator that orders launcher activities by application label, walking both labels one
 * character at a time and deciding at the first differing character.
 */
package com.evtavik.google.tv.fullFragment.tvapp.sort;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

/**
 * Korean labels sort before English ones, and each script sorts by code point after ASCII letters
 * are uppercased. Other characters sort after both scripts by code point, and a space sorts
 * last.
 */
public class AscendingKor implements Comparator<ResolveInfo> {
    private static final int REVERSE = -1;
    private PackageManager pm;

    public AscendingKor(PackageManager pm) {
        this.pm = pm;
    }

    @Override
    public int compare(ResolveInfo lhs, ResolveInfo rhs) {
        String lhsString = String.valueOf(lhs.activityInfo.applicationInfo.loadLabel(pm));
        String rhsString = String.valueOf(rhs.activityInfo.applicationInfo.loadLabel(pm));

        char l = 0;
        char r = 0;
        int lSize = lhsString.length();
        int rSize = rhsString.length();
        // Only the shared prefix length is scanned; characters past it are never compared.
        int overCount = Math.min(lSize, rSize);
        for (int i = 0; i < overCount; i++) {
            l = lhsString.charAt(i);
            r = rhsString.charAt(i);

            if (isLowerCase(l)) {
                l -= 32;
            }
            if (isLowerCase(r)) {
                r -= 32;
            }

            if (l != r) {
                if (isKorAndEng(l, r)) {
                    // Hangul syllables have higher code points than A to Z, so negating the
                    // difference puts Korean first: 'A' (65) against '가' (0xAC00) gives a negative
                    // difference, which is negated to positive.
                    return (l - r) * -1;
                } else if (isKorAndKor(l, r) || isEngAndEng(l, r)) {
                    return (l - r);
                } else if (isSpace(l) || isSpace(r)) {
                    return isSpace(l) ? 1 : -1;
                } else {
                    // Example: '1' against 'B' returns 1 because only 'B' is a letter of either
                    // script, so the digit sorts after it; '1' against '#' falls back to code
                    // point order.
                    return isKor(l) || isEng(l) ? -1 : isKor(r) || isEng(r) ? 1 : l - r;
                }
            }
        }
        // When one label is a prefix of the other, the shorter label sorts first.
        return lSize - rSize;
    }

    private boolean isKorAndEng(char l, char r) {
        return (isEng(l) && isKor(r) || isKor(l) && isEng(r));
    }

    private boolean isKorAndKor(char l, char r) {
        return (isKor(l) && isKor(r));
    }

    private boolean isEngAndEng(char l, char r) {
        return (isEng(l) && isEng(r));
    }

    private boolean isKor(char target) {
        // 0xAC00 to 0xD7A3 is the Unicode block of precomposed Hangul syllables; separate jamo are
        // not counted as Korean.
        return target >= Integer.parseInt("AC00", 16) && target <= Integer.parseInt("D7A3", 16);
    }

    private boolean isEng(char target) {
        return target >= 'A' && target <= 'Z';
    }

    private boolean isLowerCase(char target) {
        return target >= 'a' && target <= 'z';
    }

    private boolean isSpace(char target) {
        return target == ' ';
    }
}

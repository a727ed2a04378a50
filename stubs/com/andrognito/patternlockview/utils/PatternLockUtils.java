// Stand-in for PatternLockView's PatternLockUtils: turns a drawn pattern into a string, one
// character per dot ('0' + the dot's id, so '0'..'8' on a 3x3 grid).
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    private PatternLockUtils() {
    }

    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            // Ids past 9 give ':' and on here; the library appends decimal numbers.
            builder.append((char) ('0' + dot.getId()));
        }
        return builder.toString();
    }
}

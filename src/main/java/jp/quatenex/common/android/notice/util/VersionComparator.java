/*
 * Compares part by part and returns at the first unequal pair, so later parts matter only when all
 * earlier ones tie.
 */
package jp.quatenex.common.android.notice.util;

/**
 * Compares dotted versions over their first units parts ("4.2.1" against "4.10" over 3 units is
 * 4.2.1 against 4.10.0). A missing or non-numeric part counts as 0. The result is negative, 0 or
 * positive as current is below, equal to or above basis.
 */
public class VersionComparator {
    public static int compare(String current, String basis, int units) {
        String[] left = current == null ? new String[0] : current.split("\\.");
        String[] right = basis == null ? new String[0] : basis.split("\\.");
        // With units 0 or less the loop never runs, and any two versions compare equal.
        for (int i = 0; i < units; i++) {
            int result = Integer.compare(part(left, i), part(right, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int index) {
        try {
            // Everything from the first non-digit on is cut, so "2-beta" is 2. "beta" becomes
            // empty and fails to parse, and so does a part too long for an int; both land in the
            // catch as 0.
            return index < parts.length ? Integer.parseInt(parts[index].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Emptiness checks that treat null as empty, plus access to a list's last element.
 */
package com.naver.linewebtoon.common.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        // null counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The last element, or null for an empty or null list. */
    public static <T> T getLast(List<T> list) {
        // Example: [a, b, c] gives c. Null and [] give null, and so does a list whose last element
        // is null.
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }
}

/*
 * Looks up a nested dictionary in a map read from a plist and yields null for a null map, a
 * missing key or a value that is not a Map.
 */
package com.tormerio.core.util;

import java.util.Map;

public class PlistParser {

    /**
     * The Map under key, or null when the map is null or holds no Map there.
     */
    public static Map getMap(Map map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value instanceof Map ? (Map) value : null;
    }
}

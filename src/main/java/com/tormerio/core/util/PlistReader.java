/*
 * Parses a property list from a file or a stream with the dd-plist library and turns a dictionary
 * root into plain Java maps. Both entry points go through toMap, so the root check is made in one
 * place. Any failure is caught, logged through Log2.error and returned as null, so callers test
 * for null instead of catching.
 */
package com.tormerio.core.util;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * Reads a plist whose root is a dictionary. Arrays come back as Object[], integers as Integer or
 * Long.
 */
public class PlistReader {

    /**
     * Null, after an error log, when the file cannot be read or its root is not a dictionary.
     */
    public static Map read(File file) {
        try {
            return toMap(PropertyListParser.parse(file));
        } catch (Exception e) {
            Log2.error("read(), parse " + file + " failed: " + e);
            return null;
        }
    }

    /**
     * Same as read(File); the stream is read to its end but not closed.
     */
    public static Map read(InputStream in) {
        try {
            return toMap(PropertyListParser.parse(in));
        } catch (Exception e) {
            Log2.error("read(), parse stream failed: " + e);
            return null;
        }
    }

    private static Map toMap(NSObject object) {
        if (object instanceof NSDictionary) {
            // toJavaObject converts nested values as well, so the whole tree comes back as Java
            // collections and not as NSObjects.
            return (Map) object.toJavaObject();
        }
        // An array or scalar root ends here with null, the same result a parse failure gives.
        Log2.error("read(), plist root is not a dictionary");
        return null;
    }
}

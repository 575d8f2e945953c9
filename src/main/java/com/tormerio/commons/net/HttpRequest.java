/*
 * HttpConnection built from a JSONObject: each top-level value is turned into a string with
 * optString, the resulting map goes to setParams, and start runs the connection asynchronously.
 */
package com.tormerio.commons.net;

import com.tormerio.a.net.HttpConnection;
import com.tormerio.core.net.http.HttpMethod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A HttpConnection whose params come from a JSON object; a JSONArray value is sent as its JSON
 * text.
 */
public class HttpRequest extends HttpConnection {

    public HttpRequest(String url, HttpMethod method, JSONObject params) {
        super(url, method);
        Map map = new HashMap();
        Iterator keys = params.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // optString gives text for any value, so 5 becomes "5" and true becomes "true".
            map.put(key, params.optString(key));
        }
        setParams(map);
    }

    /**
     * Runs asynchronously, calling back on the calling thread's looper.
     */
    public void start() {
        runAsync();
    }
}

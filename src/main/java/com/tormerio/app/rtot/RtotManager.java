/*
 * Keeps per-session task content fetched from a remote server and reports user actions on those
 * tasks. The singleton registers session listeners when built. A session start may call
 * fetchTasks, which cancels any request in flight, empties the map and issues a GET whose callback
 * refills it; a session end empties the map. getTaskContent and reportAction are static lookups by
 * task name into that shared map, and reportAction sends its event by posting a request to the
 * main looper.
 */
package com.tormerio.app.rtot;

import android.os.Handler;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.utils.AppUtils;
import com.tormerio.commons.config.HSConfig;
import com.tormerio.a.net.HttpConnection;
import com.tormerio.commons.net.HttpRequest;
import com.tormerio.core.net.http.HttpMethod;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.CountryHelper;
import com.tormerio.commons.utils.HSLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtotManager {
    /**
     * Built eagerly, so both session listeners are registered as soon as the class is first used.
     */
    private static final RtotManager instance = new RtotManager();

    /**
     * Filled by RtotGetCallback and emptied on fetch and on session end; ConcurrentHashMap rejects
     * null keys, so task names passed to lookups must not be null.
     */
    final Map tasks = new ConcurrentHashMap();
    /**
     * Holds the only fetch that may be pending; each fetchTasks cancels it and replaces it.
     */
    private HttpRequest currentRequest;

    private RtotManager() {
        NotificationCenter.addObserver("hs.app.session.SESSION_START", new SessionStartListener(this));
        NotificationCenter.addObserver("hs.app.session.SESSION_END", new SessionEndListener(this));
    }

    public static RtotManager getInstance() {
        return instance;
    }

    public void release() {
    }

    /**
     * The server from the libRtot/Server setting, or the default.
     */
    private static String server() {
        return HSConfig.getString("https://rtot.example", "libRtot", "Server");
    }

    /**
     * Never returns null: before a fetch completes, after a session ends, or for an unknown name,
     * callers get an empty JSONObject.
     */
    public static JSONObject getTaskContent(String taskName) {
        RtotTask rtot = getInstance().getTask(taskName);
        JSONObject jsonObject = null;
        if (rtot != null) {
            jsonObject = rtot.getContent();
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * Does nothing when the task is unknown; otherwise it sends the base params plus the task
     * name, test id, content id and action.
     */
    public static void reportAction(String taskName, String action) {
        RtotTask rtot = getInstance().getTask(taskName);
        if (rtot != null) {
            JSONObject params = getInstance().buildBaseParams();
            try {
                params.put("task", rtot.getTaskName());
                params.put("test_id", rtot.getTestId());
                params.put("content_id", rtot.getContentId());
                params.put("action", action);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            if (HSLog.isDebugging())
                HSLog.debug("rtot", server() + "/rtot/event?" + params);
            HttpRequest request = new HttpRequest(server() + "/rtot/event", HttpMethod.GET, params);
            // Posting to the main looper means the request starts on the main thread, whatever
            // thread reportAction is called on.
            new Handler(HSApplication.getContext().getMainLooper()).post(new RequestRunnable(request));
        }
    }

    // a response counts as successful only when its meta code is 200
    boolean isSuccessResponse(HttpConnection connection) {
        if (connection.isSuccess()) {
            JSONObject jsonObject = connection.getJson();
            if (jsonObject == null) {
                return false;
            }
            JSONObject metaObject = jsonObject.optJSONObject("meta");
            // optInt yields 0 when code is absent, so a meta object without a code also counts as
            // failure.
            if (metaObject != null && metaObject.optInt("code") == 200) {
                return true;
            }
        }
        return false;
    }

    private RtotTask getTask(String taskName) {
        RtotTask task = null;
        if (this.tasks != null) {
            task = (RtotTask) this.tasks.get(taskName);
        }
        return task;
    }

    /**
     * Shared by fetch and report requests; app_id is 0 when AppID is not configured.
     */
    private JSONObject buildBaseParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", HSConfig.getInteger(0, "libCommons", "AppID"));
            json.put("platform", "android");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return json;
    }

    /**
     * Adds country, version and the configured task names; with Tasks [a, b] the request carries
     * capacity ["a","b"], and with no tasks the capacity key is left out.
     */
    private JSONObject buildRequestParams() {
        JSONObject params = buildBaseParams();
        try {
            params.put("country", CountryHelper.getInstance().getCountry());
            params.put("version", AppUtils.getVersionName());
            JSONArray taskNames = new JSONArray();
            Iterator iterator = HSConfig.getList("libRtot", "Tasks").iterator();
            while (iterator.hasNext()) {
                String taskName = (String) iterator.next();
                taskNames.put(taskName);
            }
            if (taskNames.length() > 0)
                params.put("capacity", taskNames);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return params;
    }

    final void clearTasks() {
        this.tasks.clear();
    }

    /**
     * Cancels a request still in flight, so only the newest fetch remains pending.
     */
    final void fetchTasks() {
        if (this.currentRequest != null) {
            this.currentRequest.cancel();
            this.currentRequest = null;
        }
        JSONObject params = buildRequestParams();
        if (HSLog.isDebugging())
            HSLog.debug("rtot", server() + "/rtot/get?" + params);
        // Emptied before the new request starts, so until its response arrives getTaskContent
        // returns empty objects and reportAction does nothing.
        clearTasks();
        this.currentRequest = new HttpRequest(server() + "/rtot/get", HttpMethod.GET, params);
        this.currentRequest.setListener(new RtotGetCallback(this));
        // Started on the calling thread, unlike reportAction, which posts its request to the main
        // looper.
        this.currentRequest.start();
    }
}

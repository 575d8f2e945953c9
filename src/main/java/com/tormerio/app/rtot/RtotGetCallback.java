/*
 * Handles the response to the task fetch started by RtotManager.fetchTasks. When the meta code is
 * 200, it turns each usable entry of the data array into an RtotTask, keyed by task name in the
 * manager's shared map. Success and failure both post rtot_get_task_content_finished, so observers
 * learn that the fetch is over either way.
 */
package com.tormerio.app.rtot;

import android.text.TextUtils;

import com.tormerio.a.net.HttpConnection;
import com.tormerio.a.net.ResponseListener;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.HSLog;
import com.tormerio.core.util.HttpError;

import org.json.JSONArray;
import org.json.JSONObject;

class RtotGetCallback implements ResponseListener {
    final RtotManager manager;

    RtotGetCallback(RtotManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinished(HttpConnection connection) {
        if (HSLog.isDebugging()) {
            HSLog.debug("rtot", "get response: " + connection.getJson());
        }
        if (this.manager.isSuccessResponse(connection)) {
            JSONArray datas = connection.getJson().optJSONArray("data");
            if (datas != null) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject object = datas.optJSONObject(i);
                    if (object != null) {
                        String task = object.optString("task");
                        String testId = object.optString("test_id");
                        JSONObject content = object.optJSONObject("content");
                        // optString returns an empty string for a missing key, so entries lacking
                        // a task name, test id or content object, or whose content lacks
                        // content_id, are skipped without error.
                        if (!TextUtils.isEmpty(task) && !TextUtils.isEmpty(testId) && content != null) {
                            String contentId = content.optString("content_id");
                            if (!TextUtils.isEmpty(contentId)) {
                                RtotTask rtotTask = new RtotTask(task, testId, contentId, content);
                                // A later entry with the same task name replaces an earlier one.
                                this.manager.tasks.put(task, rtotTask);
                            }
                        }
                    }
                }
            }
        }
        NotificationCenter.sendNotification("rtot_get_task_content_finished");
    }

    @Override
    public void onFailed(HttpConnection connection, HttpError error) {
        // Posted on failure too, so observers are notified even when the request fails.
        NotificationCenter.sendNotification("rtot_get_task_content_finished");
        if (HSLog.isDebugging()) {
            HSLog.debug("rtot", "get failed: " + error);
        }
    }
}

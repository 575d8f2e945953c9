/*
 * Immutable holder of four task values with one getter each; getTaskName returns the task field,
 * and the JSONObject is stored as given, so changes made to it through getContent are seen by
 * every holder.
 */
package com.tormerio.app.rtot;

import org.json.JSONObject;

/**
 * One task from the RTOT server: its name, test, and the content shown for it.
 */
public class RtotTask {
    private final String task;
    private final String testId;
    private final String contentId;
    private final JSONObject content;

    public RtotTask(String task, String testId, String contentId, JSONObject content) {
        this.task = task;
        this.testId = testId;
        this.contentId = contentId;
        this.content = content;
    }

    public String getTaskName() {
        return task;
    }

    public String getTestId() {
        return testId;
    }

    public String getContentId() {
        return contentId;
    }

    public JSONObject getContent() {
        return content;
    }
}

/*
 * Turns one page visit, with its start, end and duration numbers, into request parameters.
 */
package cn.egame.terminal.sdk.log.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PageLog extends BaseModel {

    public String activityName;
    public long timeStart = 0;
    public long timeEnd = 0;
    public long duration = 0;

    @Override
    public Map<String, String> getParams() {
        // Both the page name and the session id are required; if either is null or empty, null is
        // returned.
        if (TextUtils.isEmpty(activityName) || TextUtils.isEmpty(sessionId)) {
            return null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_name", activityName);
        params.put("session_id", sessionId);
        // Numbers are sent as decimal strings exactly as set; nothing here checks that end minus
        // start equals duration.
        params.put("page_start", timeStart + "");
        params.put("page_end", timeEnd + "");
        params.put("page_duration", duration + "");
        return params;
    }
}

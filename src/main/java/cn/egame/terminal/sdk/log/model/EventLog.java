/*
 * Builds the request parameters for one custom event, refusing to build any without an event key.
 */
package cn.egame.terminal.sdk.log.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventLog extends BaseModel {

    public String eventKey;

    public HashMap<String, String> map;

    @Override
    public Map<String, String> getParams() {
        // A null or empty key gives null instead of a map, so callers must check the result.
        if (TextUtils.isEmpty(eventKey))
            return null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event_key", eventKey);
        if (null != map) {
            // The extra pairs go out as one JSON object string, e.g. a map with level=3 becomes
            // {"level":"3"}.
            params.put("event_value", new JSONObject(map).toString());
        }
        params.put("session_id", sessionId);
        return params;
    }
}

/*
 * Abstract log record that carries a session id and turns itself into request parameters through
 * getParams.
 */
package cn.egame.terminal.sdk.log.model;

import java.util.Map;

public abstract class BaseModel {

    public String sessionId;

    public abstract Map<String, String> getParams();
}

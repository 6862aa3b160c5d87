/*
 * Builds the body of the request with command 7, which carries authentication fields. Each field
 * is written only when it has been set to a non-empty value.
 */
package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthRequest extends BaseRequest {

    /**
     * An Integer rather than an int, so AuthType stays out of the body until setAuthType is
     * called.
     */
    private Integer authType;

    private String authName;

    private String password;

    private String userName;

    public AuthRequest() {
        commandId = 7;
    }

    @Override
    public final JSONObject buildBody() throws JSONException {
        JSONObject json = new JSONObject();

        if (authType != null)
            json.put("AuthType", authType);

        if (!TextUtils.isEmpty(authName))
            json.put("AuthName", authName);

        if (!TextUtils.isEmpty(password))
            json.put("Password", password);

        if (!TextUtils.isEmpty(userName))
            json.put("UserName", userName);

        return json;
    }

    public final void setAuthType(int authType) {
        this.authType = authType;
    }

    public final void setAuthName(String authName) {
        this.authName = authName;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}

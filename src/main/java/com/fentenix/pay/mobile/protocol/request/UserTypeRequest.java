/*
 * Builds the body of the request with command 6, which sends a user type and an optional
 * UserParams list. ParamNum is worked out when the body is built, from the count found by
 * UserParams.buildParamArray.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.data.UserParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserTypeRequest extends BaseRequest {

    /**
     * Never set to anything but 0 here; resetUserType sets it back to 0, the default.
     */
    private int userType;

    private int paramNum;

    private UserParams userParams;

    public UserTypeRequest() {
        commandId = 6;
    }

    public final void resetUserType() {
        userType = 0;
    }

    @Override
    public final JSONObject buildBody() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("UserType", userType);
        if (userParams != null) {
            json.put("ParamList", userParams.buildParamArray());
        }

        // ParamNum is computed again on every build, right after buildParamArray has set the
        // count, so a value passed to setParamNum is replaced here.
        paramNum = userParams != null ? userParams.getParamCount() : 0;
        json.put("ParamNum", paramNum);
        return json;
    }

    public final void setUserParams(UserParams userParams) {
        this.userParams = userParams;
    }

    public final void setParamNum(int paramNum) {
        this.paramNum = paramNum;
    }
}

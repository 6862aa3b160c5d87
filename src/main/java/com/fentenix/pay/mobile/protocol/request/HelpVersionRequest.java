/*
 * Builds the body of the request with command 19, which sends the help version held by the
 * MyApplication singleton. The value is read once, in the constructor.
 */
package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.plat.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpVersionRequest extends BaseRequest {
	private static final String TAG = HelpVersionRequest.class.getSimpleName();

	private String helpVersion;

	public HelpVersionRequest() {
		commandId = 19;
		// Read at construction, so a later change to the application's HelpVersion does not reach
		// a request that already exists.
		helpVersion = MyApplication.getInstance().HelpVersion;
		Logger2.log(helpVersion);
	}

	/**
	 * HelpVersion is left out when the value read in the constructor was null or empty.
	 */
	@Override
	public final JSONObject buildBody() throws JSONException {

		JSONObject json = new JSONObject();

		if (!TextUtils.isEmpty(helpVersion))
			json.put("HelpVersion", helpVersion);

		return json;
	}

}

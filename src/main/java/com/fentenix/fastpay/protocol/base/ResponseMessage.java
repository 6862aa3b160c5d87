/*
 * Base for incoming protocol messages, built with the command ID the response must carry.
 * parseJson fills the public header fields from json["Header"], rejects a missing header or a
 * mismatched CommandID, then passes any non-empty Body string to the subclass's parseBody. The
 * static helpers turn JSON arrays into String arrays or ParamPair lists for subclasses to use
 * while parsing bodies.
 */
package com.fentenix.fastpay.protocol.base;

import com.fentenix.fastpay.exception.ParseException2;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.log.Logger2;
import com.fentenix.fastpay.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class ResponseMessage implements Serializable {
	
	public int msgId;
	public int commandId;
	public int version;
	public String tokenId;
	public int retCode;
	public String errorMsg;
	public int keySeq;
	/**
	 * Compared against the response's CommandID so that a reply to a different command is
	 * rejected.
	 */
	private int expectedCommandId;

	public abstract void parseBody(String body) throws ParseException2,
			PayException, JSONException;

	
	
	public ResponseMessage(int expectedCommandId) {
		super();
		this.expectedCommandId = expectedCommandId;
	}

	public final void parseJson(JSONObject json) throws ParseException2,PayException, JSONException {
		Logger2.debug("IResponse", "parseJson");
		// A null json returns silently with every field unchanged, so callers cannot tell it apart
		// from an empty response.
		if (json == null) {
			return;
		}

		JSONObject jHeader = null;
		String body = null;
	
		if (!json.isNull("Header")) {
			jHeader = json.getJSONObject("Header");
		}

		if (jHeader == null) {
			throw new ParseException2("response is invalid.");
		}

		// The CommandID check runs only when the key is present. A header without CommandID passes
		// and leaves commandId at 0.
		if (!jHeader.isNull("CommandID")) {
			this.commandId = jHeader.getInt("CommandID");
			if (expectedCommandId != this.commandId) {
				throw new ParseException2("response is invalid.");
			}
		}
		// Keys that are absent or null leave the int fields at 0 and the strings at null, because
		// these fields are primitives with no unset marker.
		if (!jHeader.isNull("MsgID")) {
			this.msgId = jHeader.getInt("MsgID");
		}
		if (!jHeader.isNull("Version")) {
			this.version = jHeader.getInt("Version");
		}
		if (!jHeader.isNull("TokenID")) {
			this.tokenId = jHeader.getString("TokenID");
		}
		if (!jHeader.isNull("RetCode")) {
			this.retCode = jHeader.getInt("RetCode");
		}
		if (!jHeader.isNull("ErrorMsg")) {
			this.errorMsg = jHeader.getString("ErrorMsg");
		}
		if (!jHeader.isNull("KeySeq")) {
			this.keySeq = jHeader.getInt("KeySeq");
		}


		if (!json.isNull("Body")) {
			body = json.getString("Body");
		}

		// parseBody is only called for a non-empty Body string, so subclasses never see null or
		// "".
		if (!StringUtil.isEmpty(body)) {
			parseBody(body);
		}
	}

	/**
	 * Returns null, not an empty array, for both a null input and an empty input, so callers must
	 * null-check.
	 */
	public static String[] parseStringArray(JSONArray jsonArray) throws JSONException {
		if (null == jsonArray) {
			return null;
		}

		int size = jsonArray.length();
		if (size == 0) {
			return null;
		}

		String[] values = new String[size];
		for (int i = 0; i < size; i++) {
			values[i] = jsonArray.getString(i);
		}

		return values;
	}

	/**
	 * Each element is read as a string holding a JSON object, which is parsed again with
	 * JSONTokener. A non-object value fails the cast with ClassCastException. As in
	 * parseStringArray, null and empty input both return null.
	 */
	public static ArrayList parseParamList(JSONArray jsonArray) throws ParseException2, JSONException {

		if (null == jsonArray) {
			return null;
		}

		int size = jsonArray.length();
		if (size == 0) {
			return null;
		}

		ArrayList paramList = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			String item = jsonArray.getString(i);
			JSONObject json = (JSONObject) new JSONTokener(item).nextValue();
			ParamPair pair = new ParamPair();
			if (null == json) {
				throw new ParseException2("JSONObject[ParamSchema] is null");
			} else {
				// UserName is checked on its own, and then the else-if chain overwrites the pair
				// with the first later key it finds. For example {"UserName":"a","CardNum":"b"}
				// yields CardNum=b. When no listed key is present, a pair with null name and value
				// is still added.
				if(!json.isNull("UserName"))
					{ pair.paramName = "UserName"; pair.paramValue = json.getString("UserName"); }
				if (!json.isNull("BankName")) {
					pair.paramName = "BankName";
					pair.paramValue = json.getString("BankName");
				} else if (!json.isNull("CardType")) {
					pair.paramName = "CardType";
					pair.paramValue = json.getString("CardType");
				} else if (!json.isNull("BankCode")) {
					pair.paramName = "BankCode";
					pair.paramValue = json.getString("BankCode");
				} else if(!json.isNull("CPID")) {
					pair.paramName = "CPID";
					pair.paramValue = json.getString("CPID");
				}else if(!json.isNull("UserID")){
					pair.paramName = "UserID";
					pair.paramValue = json.getString("UserID");
				}else if(!json.isNull("NotifyURL")){
					pair.paramName = "NotifyURL";
					pair.paramValue = json.getString("NotifyURL");
				}else if(!json.isNull("AgreeNo")) {
					pair.paramName ="AgreeNo";
					pair.paramValue=json.getString("AgreeNo");
				}else if(!json.isNull("SignType")) {
					pair.paramName ="SignType";
					pair.paramValue=json.getString("SignType");
				}else if(!json.isNull("SignKey")) {
					pair.paramName ="SignKey";
					pair.paramValue=json.getString("SignKey");
				}else if(!json.isNull("PhoneNum")) {
					pair.paramName ="PhoneNum";
					pair.paramValue=json.getString("PhoneNum");
				}else if(!json.isNull("CardNum")) {
					pair.paramName ="CardNum";
					pair.paramValue=json.getString("CardNum");
				}else if(!json.isNull("SecondConfirm")) {
					pair.paramName ="SecondConfirm";
					pair.paramValue=json.getString("SecondConfirm");
				}
				paramList.add(pair);
			}
		}

		return paramList;
	}
}

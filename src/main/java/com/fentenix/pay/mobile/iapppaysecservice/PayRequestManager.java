/*
 * Sends payment protocol requests to the server in the background and hands each parsed response
 * to a ResultCallback. Every send method stamps the request with the current token id and a fresh
 * message id. It then bundles the request with an empty response of the expected type and a URL
 * path into RequestParams, and runs a RequestTask. The task checks connectivity, signs the JSON
 * body into a Body-Sign header, posts it through HttpConnectWrapper, parses the reply and checks
 * its signature. The route, direct or via proxy, is learned on the first successful request and
 * kept in the singleton's networkMode for later tasks.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.content.Context;
import android.os.AsyncTask;

import com.fentenix.config.AppConfig;
import com.fentenix.core.net.proxy.HostInfo;
import com.fentenix.core.net.proxy.NetworkMode;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.protocol.request.HelpVersionRequest;
import com.fentenix.pay.mobile.protocol.request.OrderMsgRequest;
import com.fentenix.pay.mobile.protocol.request.PayTransQueryRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeTypeRequest;
import com.fentenix.pay.mobile.protocol.request.SignKeyRequest;
import com.fentenix.pay.mobile.protocol.request.TransactionRequest;
import com.fentenix.pay.mobile.protocol.request.WaresOrderRequest;
import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpConnectWrapper;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpPackage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecretKeyStore;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeTypeResponse;
import com.fentenix.pay.mobile.protocol.response.FeeInfoResponse;
import com.fentenix.pay.mobile.protocol.response.HelpInfoResponse;
import com.fentenix.pay.mobile.protocol.response.OrderStatusResponse;
import com.fentenix.pay.mobile.protocol.response.PayAccountResponse;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;
import com.fentenix.pay.mobile.protocol.response.PayTransResponse;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class PayRequestManager {
	
	private static final String TAG = PayRequestManager.class.getSimpleName();
	
	/**
	 * Message id counter shared by all requests; it is advanced only through nextMsgId.
	 */
	private static AtomicInteger requestSeq = new AtomicInteger(1);

	/**
	 * Eagerly created single instance; the private constructor keeps it the only one, so
	 * networkMode is shared by every task.
	 */
	private static PayRequestManager instance = new PayRequestManager();
	private KeyHolder keyHolder = null;
	
	private PayRequestManager() {
	}

	public static synchronized PayRequestManager getInstance() {
		return instance;
	}

	/**
	 * Returns ids in 1..10000 and wraps. After 10000 is returned the counter holds 10001, so the
	 * next call resets it to 1 and returns 1. The class lock makes the check, reset and increment
	 * one step for all callers.
	 */
	private static synchronized int nextMsgId() {
		if (requestSeq.get() > 10000 || requestSeq.get() <= 0)
		{
			requestSeq.set(1);
		}
		return requestSeq.getAndIncrement();
	}

	/**
	 * The result arrives as a PayTransResponse unless a failure replaces it with a plain
	 * BaseResponse carrying -2, -99, -1 or 996, so callers check getRetCode before casting; the
	 * same holds for every send method.
	 */
	public final void sendCardPayRequest(Context context, ChargeRequest request, ResultCallback callback) {
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setMsgId(nextMsgId());
		RequestParams params = new RequestParams(context, "payment", request, new PayTransResponse(), callback);
		RequestTask task = new RequestTask(params);
		task.execute();
	}
	
	public final void sendChargeTypeRequest(Context context, ChargeTypeRequest request, ResultCallback callback) {
		Logger2.log("tokenid: " + (OpenIdManager.getInstance().getTOKEN_ID() != null ? "***" : "null"));
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setMsgId(nextMsgId());
		RequestParams params = new RequestParams(context, "payment", request, new ChargeTypeResponse(), callback);
		RequestTask task = new RequestTask(params);
		task.execute();
	}

    /**
     * 下单
     */
    public final void sendOrderRequest(Context context, OrderMsgRequest request, ResultCallback callback) {
    	request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setMsgId(nextMsgId());
		RequestParams params = new RequestParams(context, "payment", request, new PayInfoResponse(), callback);
		RequestTask task = new RequestTask(params);
		task.execute();
	}
    
	public final void sendWalletPayRequest(Context context, TransactionRequest request, ResultCallback callback) {
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setMsgId(nextMsgId());
		// Wallet payments alone also fix the node id to "0" before sending.
		request.setNodeId("0");
		RequestParams params = new RequestParams(context, "payment", request, new PayAccountResponse(), callback);
		RequestTask task = new RequestTask(params);
		task.execute();
	}

	public final void sendPricingRequest(Context context, WaresOrderRequest request, ResultCallback callback) {
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setMsgId(nextMsgId());
		// Pricing is the only request sent on the "charge" path; every other send method uses
		// "payment".
		RequestParams params = new RequestParams(context, "charge", request, new FeeInfoResponse(), callback);
		RequestTask task = new RequestTask(params);
		task.execute();
	}
	
	public final void sendPayTransQueryRequest(Context context, PayTransQueryRequest request, ResultCallback callback) {
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setMsgId(nextMsgId());
		RequestParams params = new RequestParams(context, "payment", request, new OrderStatusResponse(), callback);
		RequestTask task = new RequestTask(params);
		task.execute();
	}

	/**
	 * 客服中心的帮助信息（常见问题）
	 */
	public final void sendHelpRequest(Context context, HelpVersionRequest request, ResultCallback callback) {
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setMsgId(nextMsgId());
		RequestParams params = new RequestParams(context, "payment", request, new HelpInfoResponse(), callback);
		RequestTask task = new RequestTask(params);
		task.execute();
	}
	
	/**
	 * 账户服务的命令（签名同步、初始化、参数列表、注册、登录），应答由调用方给出
	 */
	public final void sendAccountRequest(Context context, BaseRequest request, BaseResponse response, ResultCallback callback) {
		request.setTokenId(OpenIdManager.getInstance().getTOKEN_ID());
		request.setMsgId(nextMsgId());
		// The caller's response object decides how the reply is parsed and which command id the
		// signature check sees.
		RequestParams params = new RequestParams(context, "payment", request, response, callback);
		RequestTask task = new RequestTask(params);
		task.execute();
	}

	/**
	 * Carries everything one RequestTask needs; response starts as the empty typed object and may
	 * be replaced by an error BaseResponse.
	 */
	static final class RequestParams {
		public Context context;
		public String commandName;
		public BaseRequest request;
		public BaseResponse response;
		public ResultCallback callback;
		/**
		 * Milliseconds slept before the request when positive; the send methods leave it at 0.
		 */
		public int retryDelay = 0;

		public RequestParams(Context context, String commandName,
				BaseRequest request, BaseResponse response,
				ResultCallback callback) {
			super();
			this.context = context;
			this.commandName = commandName;
			this.request = request;
			this.response = response;
			this.callback = callback;
		}

	}

	/**
	 * Inner class, so it reads and updates the enclosing manager's networkMode and keyHolder.
	 */
	final class RequestTask extends AsyncTask<Void, Void, Void> {
		private RequestParams params;
		private boolean connected = false;
		private String key;

		public RequestTask(RequestParams params) {
			this.params = params;
			// The random key is captured once here and used both to build the body signature and
			// to verify the response signature, so one exchange uses one key.
			key = OpenIdManager.getInstance().getRANDOM_KEY();
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// When offline the callback gets retCode -2 right here, and connected=false makes
			// doInBackground and onPostExecute do nothing, so the callback fires only once.
			connected = NetworkUtils.isNetworkAvailable(params.context);
			if (!connected) {
				Logger2.log("YeepayManager", "onPreExecute()",
						"Network invalid, return RetCode = -2");
				params.response = new BaseResponse();
				params.response.setRetCode(-2);
				params.callback.onResult(params.response);
			}

		}

		@Override
		protected final Void doInBackground(Void... vt) {
			if (connected) {
				if (params.retryDelay > 0)
				{
					try {
						// An interruption or other exception during the sleep is ignored and the
						// request goes ahead.
						Thread.sleep(params.retryDelay);
					} catch (Exception e){}
				}
				try {
					String reqStr = null;
					HttpConnectWrapper hcw = new HttpConnectWrapper();
					try {
						reqStr = params.request.toJsonString();
					} catch (Exception e) {
						Logger2.log("YeepayManager", "doInBackground()",
								e.toString());
					}
					Logger2.log(
							"YeepayManager",
							"doInBackground()",
							"request CommandID = "
									+ params.request.commandId
									+ "  and this is response CommandID = "
									+ params.response.getCommandId());
					Logger2.log("req="+Logger2.mask(reqStr));
					
					HttpPackage rsp = null;
					try {
						Hashtable<String,String> ht = new Hashtable<String,String>();
						String bodySign = null;
						// Body-Sign depends on the request command id. For 1, the body goes
						// through DesProxy.encode and then encodeWithKey with the SecretKeyStore
						// key and iv. For 769, decodeWithKey uses the request's own signKey. Other
						// ids encode the body wrapped by the random key, so key "k" and body "{}"
						// give encode("k{}k").
						if (1 == params.request.commandId)
						{
							String secretKey = DesProxy.encode(reqStr);
							if (keyHolder == null)
							{
								keyHolder = new KeyHolder(params.context);
							}
							
							bodySign = DesProxy.encodeWithKey(secretKey, SecretKeyStore.getInstance().getKey(), 
									SecretKeyStore.getInstance().getIv());
						}
						else if (769 == params.request.commandId)
						{
							// Command 769 must come as a SignKeyRequest; any other type throws
							// ClassCastException, caught below, which leaves rsp null and yields
							// -99.
							SignKeyRequest sr = (SignKeyRequest) params.request;
							bodySign = DesProxy.decodeWithKey(DesProxy.encode(reqStr), sr.signKey);
						}
						else
						{
							bodySign = DesProxy.encode(key + reqStr + key);
						}
						
						ht.put("Body-Sign", bodySign);
						String urlPath = params.commandName;
						String host = null;
						boolean connect = false;
						// NeverTry probes direct first and, if that returns nothing and the proxy
						// is enabled, then the proxy host; the mode that answered is stored. If
						// both fail the mode stays NeverTry, so the next task probes again. Direct
						// and ViaProxy send once with no fallback.
						switch (networkMode)
						{
							case NeverTry:
								host = null;
								rsp = hcw.request(urlPath, reqStr, ht, host);
								connect = null != rsp;
								if (connect)
								{
									networkMode = NetworkMode.Direct;
								}
								else
								{
									if (AppConfig.proxy.isEnabled())
									{
										host = HostInfo.proxyHost;
										rsp = hcw.request(urlPath, reqStr, ht, host);
										connect = null != rsp;
										if (connect)
										{
											networkMode = NetworkMode.ViaProxy;
										}
									}
								}
								break;
							case Direct:
								host = null;
								rsp = hcw.request(urlPath, reqStr, ht, host);
								break;
							case ViaProxy:
								host = HostInfo.proxyHost;
								rsp = hcw.request(urlPath, reqStr, ht, host);
								break;
						}
						
					} catch (Exception e) {
						Logger2.log("YeepayManager", "doInBackground()",
								e.toString());
					}

					if (rsp != null) {
						String response = rsp.getBody();
						Logger2.log("resp="+Logger2.mask(response));
						Logger2.log(
								"YeepayManager",
								"doInBackground()",
								"respones CommandID = "
										+ params.response.getCommandId()
										+ "  and this is request CommandID = "
										+ params.request.commandId);
						
						// parseJson fills the typed response; if it throws, the outer catch turns
						// the result into retCode -1.
						params.response.parseJson(response);
						//做签名校验
						rsp.setPackageType(params.response.getCommandId());
						// The signature is checked only for a reply with retCode 0 whose command
						// id is not 32785, after the package type is set from that id; a mismatch
						// discards the parsed data and reports 996.
						if (32785 != params.response.getCommandId() &&
								params.response.getRetCode() == 0) {
							if (!rsp.checkSign(key)) {
								params.response = new BaseResponse();
								params.response.setRetCode(996);
							}
						}
						
					} else {
						Logger2.log("YeepayManager", "doInBackground()",
								"no response!!");
						// A null rsp means every attempt returned nothing or signing or sending
						// threw, so -99 is reported.
						params.response = new BaseResponse();
						params.response.setRetCode(-99);
					};
				} catch ( Exception e ) {
					// -1 covers exceptions outside the inner handlers, such as a failure in
					// parseJson.
					params.response = new BaseResponse();
					params.response.setRetCode(-1);
				}
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(result);
			Logger2.log("netConnect = "+connected);
			// Skipped when offline because onPreExecute has already delivered -2.
			if (connected) {
				if (params != null && params.callback != null) {
					params.callback.onResult(params.response);
				}
			}

		
		}

	}
	
	/**
	 * Shared by all tasks of the singleton; starts at NeverTry so the first request probes the
	 * route.
	 */
	private NetworkMode networkMode = NetworkMode.NeverTry;

}

package cn.egame.terminal.sdk.log.core.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.log.core.LogConfig;
import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;
import cn.egame.terminal.sdk.log.model.BaseModel;
import cn.egame.terminal.sdk.log.utils.ParamsSpliceEx;
import cn.egame.terminal.utils.ApnUtils;
import cn.egame.terminal.utils.EgameImsiOperator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;

public class AppInfoCache {

	private static String sAppKey = "";// 游戏appkey
	private static String sChannelId = "";// 渠道id
	private static String sFrom = "";// 渠道
	private static String sImsi = "";// 用户sim卡标识
	private static String sMsisdn = "";// 手机号
	private static String sUserid = "";// 用户ID
	private static String sVersion = "100";// 版本号
	private static String sMeid = "";// 手机串号
	private static String sModel = "";// 机型标识
	private static String sScreenPx = "";// 分辨率
	private static String sAgency = "";// 运营商
	private static int sSdkVersion = -1;
	private static String sCPU_ABI = "";
	private static String sAppVersion = "";
	private static String sMacAddress = "";

	public static void setAppKey(Context context, String appKey) {
		if (!TextUtils.isEmpty(appKey)) {
			sAppKey = appKey;
			AppKeeper.setAppKey(context, appKey);
		}
	}

	public static String getAppKey(Context context) {
		if (TextUtils.isEmpty(sAppKey)) {
			sAppKey = AppKeeper.getAppKey(context);
		}
		return sAppKey;
	}

	public static void setChannelId(Context context, String channelId) {
		if (!TextUtils.isEmpty(channelId)) {
			sChannelId = channelId.startsWith("cid_") ? channelId.replaceFirst(
					"cid_", "") : channelId;
			AppKeeper.setChannelId(context, sChannelId);
		}
	}

	public static String getChannelId(Context context) {
		if (TextUtils.isEmpty(sChannelId)) {
			sChannelId = AppKeeper.getChannelId(context);
		}
		return sChannelId;
	}

	public static void setFrom(Context context, String from) {
		if (TextUtils.isEmpty(from) || "null".equalsIgnoreCase(from)) {
			from = "game";
		}
		sFrom = from;
		AppKeeper.setFrom(context, sFrom);
	}

	public static String getFrom(Context context) {
		if (TextUtils.isEmpty(sFrom)) {
			sFrom = AppKeeper.getFrom(context);
		}
		return sFrom;
	}

	public static void initBaseLog(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		sImsi = telManager.getSubscriberId();
		sMeid = telManager.getDeviceId();

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		sScreenPx = new StringBuilder().append(dm.widthPixels).append("*")
				.append(dm.heightPixels).toString();

		sModel = Build.MODEL;

		int id = EgameImsiOperator.getImsiOperator(sImsi).getId();
		if (id != EgameImsiOperator.NOT_DEFINE.getId()) {
			sAgency = String.valueOf(id);
		}

		sSdkVersion = Build.VERSION.SDK_INT;
		sCPU_ABI = Build.CPU_ABI;
		try {
			sAppVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		sMacAddress = getMacAddress();
	}

	private static String getMacAddress() {
		String mac = "";
		RandomAccessFile fi = null;
		try {
			fi = new RandomAccessFile(new File(
					"/sys/class/net/wlan0/address"), "r");
			String s = fi.readLine();
			if (!TextUtils.isEmpty(s)) {
				s = s.replace(":", "");
				if (s.length() == 12) {
					mac = "eth" + s;
				}
			}
			fi.close();
		} catch (Exception e) {
			Logger.d(LogConfig.LOG_TAG, "fetch mac address error.");
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {
					Logger.d(LogConfig.LOG_TAG, "fetch mac address error.");
				}
			}
		}
		return mac;
	}

	private static String getLogParams(Context context, BaseModel log,
			boolean isEncode) {
		ParamsSpliceEx ps = new ParamsSpliceEx(isEncode);
		ps.append("version", sVersion);// 版本号
		ps.append("app_key", getAppKey(context));// 游戏appkey
		ps.append("from", getFrom(context));// 渠道
		ps.append("channel_id", getChannelId(context));
		ps.append("imsi", sImsi);// 用户sim卡标识
		ps.append("mac", sMacAddress);
		ps.append("msisdn", sMsisdn);// 手机号
		ps.append("network", ApnUtils.getNetworkType(context));// 联网方式
		ps.append("meid", sMeid);// 手机串号
		ps.append("model", sModel);
		ps.append("screen_px", sScreenPx);// 分辨率
		ps.append("agency", sAgency);// 运营商
		ps.append("timestamp", System.currentTimeMillis());// 时间戳
		ps.append("api_level", sSdkVersion);
		ps.append("cpu_abi", sCPU_ABI);
		ps.append("app_ver", sAppVersion);
		if (log != null) {
			Map<String, String> params = log.getParams();
			if (params != null) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					ps.append(key, params.get(key));
				}
			}
		}
		return ps.toString();
	}

	public static String getLogHeaders(Context context, BaseModel log) {
		return getLogParams(context, log, true);
	}

	public static String getLogBody(Context context) {
		return getLogBody(context, null);
	}

	public static String getLogBody(Context context, BaseModel event) {
		return getLogParams(context, event, false);
	}
}

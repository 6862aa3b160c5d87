package jalvatra.gamehall.sdk.thread;

import android.content.Context;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.beans.Record;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.push.BelnoTecSDK;
import jalvatra.gamehall.utils.common.Utility;

import java.util.ArrayList;

/**
 * 定时把BelnoTecSDK中排队的行为记录上传到服务器，上传失败的留到下一次
 */
public class RecordThread extends Thread {

	/** 上传间隔 */
	private static final long PERIOD = 5000;

	public RecordThread() {
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(PERIOD);
			} catch (InterruptedException e) {
				return;
			}
			upload();
		}
	}

	private void upload() {
		BelnoTecSDK sdk = BelnoTecSDK.getInstance();
		ArrayList<Record> records = sdk.getRecordList();
		if (records.isEmpty()) {
			return;
		}
		sdk.setRecordList(new ArrayList<Record>());
		Context cx = sdk.getContext();
		DataCenter dc = DataCenter.getInstance();
		String device = cx == null ? "&imsi=&imei=&mac=" : "&imsi=" + dc.getIMSI(cx)
				+ "&imei=" + dc.getIMEI(cx) + "&mac=" + dc.getMAC(cx);
		ArrayList<Record> failed = new ArrayList<Record>();
		for (Record r : records) {
			String result = Utility.getResultFromURL(Configs.URL_LOG_UPLOAD + "?logkey=" + r.getKey()
					+ "&times=" + r.getTime() + device + "&info=" + r.getInfo());
			if (result == null) {
				failed.add(r);
			}
		}
		sdk.getRecordList().addAll(failed);
	}
}

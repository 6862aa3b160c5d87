/*
 * Acts as the process-wide entry point for the hall: a lazily created singleton that starts a
 * RecordThread on first use and keeps the Context later used for IMSI lookup and the database
 * service. It also starts or stops PushMessageService and opens the hall activity. Callers should
 * set a Context through setContext, startPushMessageService or intoCGHall before calling needTest
 * or getDbService, because both pass the stored field on.
 */
package jalvatra.gamehall.push;

import android.content.Context;
import android.content.Intent;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.app.services.CGHallDBService;
import jalvatra.gamehall.beans.Record;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.config.Consts;
import jalvatra.gamehall.sdk.CGHallSDKActivity;
import jalvatra.gamehall.sdk.thread.RecordThread;

import java.util.ArrayList;

public class BelnoTecSDK {

	private static BelnoTecSDK instance = null;

	private ArrayList<Record> recordList = new ArrayList<Record>();

	public ArrayList<Record> getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList<Record> recordList) {
		this.recordList = recordList;
	}

	private Context context;

	private CGHallDBService dbService;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public static BelnoTecSDK getInstance() {
		if (instance == null) {
			instance = new BelnoTecSDK();
			// Runs only on the call that creates the instance, so later calls to getInstance do
			// not start another RecordThread.
			new RecordThread().start();
		}
		return instance;
	}

	public void startPushMessageService(Context context) {
		this.context = context;
		Intent intent = new Intent(context, PushMessageService.class);

		context.startService(intent);

	}
	
	public void stopPushMessageService(Context context){
		context.stopService(new Intent(context,PushMessageService.class));
	}

	public void setPushPeriod(Long time) {
		// Affects only timers scheduled after this call, because PushMessageService reads the
		// period once, when it schedules its task.
		Configs.PUSH_PERIOD = time;
	}

	public void useTestImsi(boolean use) {
		Configs.USE_TEST_IMSI = use;
	}

	public void needTest(boolean test) {
		if (test) {
			String imsi = DataCenter.getInstance().getIMSI(context);
			if (imsi.equals("")) {
				Configs.USE_TEST_IMSI = true;
			} else {
				Configs.USE_TEST_IMSI = false;
			}
			Configs.PUSH_PERIOD = 2000;
		}
	}

	public void intoCGHall(Context context) {
		this.context = context;
		String test = DataCenter.getInstance().getMetaData(context,
				Consts.TEST).trim();
		if (test.equals("1")) {
			needTest(true);
		} else {
			needTest(false);
		}
		Intent intent = new Intent(context, CGHallSDKActivity.class);
		context.startActivity(intent);
	}

	public CGHallDBService getDbService() {
		if (dbService == null) {
			dbService = new CGHallDBService(context);
			// Opened once with whatever context is stored at this moment; a later setContext does
			// not reopen it.
			dbService.open();
		}
		return dbService;
	}

	public void setDbService(CGHallDBService dbService) {
		this.dbService = dbService;
	}

}

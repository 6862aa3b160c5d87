/*
 * Stand-in for iapppay's analytics service (its statistics server cannot be had): logs each event.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

import java.util.Map;

public final class Analytics {

	private static String groupId;

	/** The id this run's events are grouped under (one per process). */
	public static synchronized String getGroupId() {
		if (groupId == null) {
			groupId = Long.toHexString(System.currentTimeMillis());
		}
		return groupId;
	}

	public static void onEvent(String eventId, Map<String, String> values) {
		Log.d("Analytics", eventId + (values == null ? "" : " " + values));
	}
}

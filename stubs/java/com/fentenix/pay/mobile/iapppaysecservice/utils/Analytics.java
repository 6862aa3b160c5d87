/*
 * Stand-in for iapppay's analytics service (its statistics server cannot be had): logs each event.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

import java.util.Map;

public final class Analytics {

	public static void onEvent(String eventId, Map<String, String> values) {
		Log.d("Analytics", eventId + (values == null ? "" : " " + values));
	}
}

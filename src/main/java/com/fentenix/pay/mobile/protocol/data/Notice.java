package com.fentenix.pay.mobile.protocol.data;

import java.io.Serializable;

/**
 * 活动提示.
 */
public final class Notice implements Serializable {

	public String title;
	public String detail;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return detail;
	}

	@Override
	public String toString() {
		return "Title:" + title + " Detail:" + detail;
	}
}

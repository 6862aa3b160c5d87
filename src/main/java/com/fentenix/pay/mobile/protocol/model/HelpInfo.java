package com.fentenix.pay.mobile.protocol.model;

import java.io.Serializable;

/**
 * 帮助信息（问题与解答）.
 */
public final class HelpInfo implements Serializable {

	public String helpTitle;
	public String helpDetail;

	@Override
	public String toString() {
		return "HelpTitle:" + helpTitle + " HelpDetail:" + helpDetail;
	}
}

/*
 * Builds command 2, which ends a session and has a header only; buildBody returns null, so toJson
 * omits the Body key.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.protocol.base.AbstractMessage;

public final class EndSessionRequest extends AbstractMessage {
	// tagID =2;
	
	public EndSessionRequest() {
		super(2);
	}

	@Override
	public final String buildBody() {
		return null;
	}

	@Override
	public final String toString() {
		return "EndSessionMessageRequest [CommandID=" + commandId
				+ ", MsgID=" + msgId
				+ ", Version=" + version
				+ ", TokenID=" + tokenId
				+ ", RetCode=" + retCode
				+ ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}
}

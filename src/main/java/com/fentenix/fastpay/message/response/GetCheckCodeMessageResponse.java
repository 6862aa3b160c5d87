/*
 * Response for command value 32775 whose body carries no fields; parseBody ignores the cipher
 * text, so only inherited header values such as retCode and errorMsg hold data.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.protocol.base.ResponseMessage;

public final class GetCheckCodeMessageResponse extends ResponseMessage {

	public GetCheckCodeMessageResponse() {
		super(32775);
	}

	@Override
	public final void parseBody(String cipherText) {
	}

	@Override
	public final String toString() {
		return "GetCheckCodeMessageResponse [CommandID=" + commandId + ", MsgID=" + msgId
				+ ", Version=" + version + ", TokenID=" + tokenId + ", RetCode="
				+ retCode + ", ErrorMsg=" + errorMsg + ", KeySeq=" + keySeq  + "]";
	}
};

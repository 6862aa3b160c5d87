/*
 * Unchecked error the response parsers throw when a reply is empty or lacks required parts.
 */
package com.fentenix.pay.mobile.protocol.response;

public final class ResponseException extends IllegalArgumentException {
	public ResponseException(String s)
    {
        super(s);
    }
}

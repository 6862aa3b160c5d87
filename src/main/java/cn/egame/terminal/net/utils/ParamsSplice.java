package cn.egame.terminal.net.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数拼接: key=value&key=value, 需要时做URL编码
 */
public class ParamsSplice {

    private final StringBuilder mParams = new StringBuilder();
    private final boolean mIsEncode;

    public ParamsSplice() {
        this(false);
    }

    public ParamsSplice(boolean isEncode) {
        mIsEncode = isEncode;
    }

    public ParamsSplice append(String key, String value) {
        if (mParams.length() > 0) {
            mParams.append('&');
        }
        mParams.append(encode(key)).append('=').append(encode(value));
        return this;
    }

    public ParamsSplice append(String key, long value) {
        return append(key, String.valueOf(value));
    }

    public ParamsSplice append(String key, int value) {
        return append(key, String.valueOf(value));
    }

    private String encode(String text) {
        if (text == null) {
            return "";
        }
        if (!mIsEncode) {
            return text;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}

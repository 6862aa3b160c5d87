/*
 * Extends ParamsSplice so every '&' is stripped from keys and values before they are appended.
 */
package cn.egame.terminal.sdk.log.utils;

import cn.egame.terminal.net.utils.ParamsSplice;

public class ParamsSpliceEx extends ParamsSplice {

    public ParamsSpliceEx() {
        super();
    }

    public ParamsSpliceEx(boolean isEncode) {
        super(isEncode);
    }

    @Override
    public ParamsSplice append(String key, String value) {
        // Stripping '&' stops a value such as "a&b" from splitting into an extra parameter; a null
        // key or value is passed through unchanged.
        return super.append(key == null ? key : key.replace("&", ""), value == null ? value : value.replace("&", ""));
    }
}

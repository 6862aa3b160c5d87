/*
 * Formats counts and byte sizes as short display strings.
 */
package cn.egame.terminal.utils;

import android.content.Context;
import android.text.format.Formatter;

/**
 * 单位转换
 * 
 */
public class UnitFormater {

    public static String getCount(long count, long unit, String unitString, String suffix) {
        if (count < unit) {
            return count + suffix;
        } else {
            // Integer division truncates: count 15300, unit 10000, unitString "w" and an empty
            // suffix give "1w".
            return count / unit + unitString + suffix;
        }
    }

    public static String getSize(Context context, long size) {
        // Delegates to the platform Formatter, which picks units and number format from the
        // context.
        return Formatter.formatFileSize(context, size);
    }

}

/*
 * Converts dp values to pixels and reads the display size through the running CGHallListActivity
 * instance.
 */
package jalvatra.gamehall.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import jalvatra.gamehall.sdk.CGHallListActivity;

public class ScreenUtil {
	/**
	 * The result is truncated, not rounded; e.g. 3dp at density 1.5 gives 4.5, returned as 4.
	 */
	public static int match(Context context, float dip) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				metrics);
	}
	
    // 获取屏幕高度
    public static float getScreenH() {
        // This requires CGHallListActivity.getInstance() to return an activity. The int height is
        // widened to float.
        return CGHallListActivity.getInstance().getWindowManager()
                .getDefaultDisplay().getHeight();
    }
    // 获取屏幕宽度 
    public static float getScreenW() {
        return CGHallListActivity.getInstance().getWindowManager()
                .getDefaultDisplay().getWidth();
    }
}

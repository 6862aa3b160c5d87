/*
 * Helpers for the logging SDK: a permission check for this app and a test of whether the stored
 * config is old enough to be refreshed.
 */
package cn.egame.terminal.sdk.log.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;

import java.util.Calendar;

public class CommonUtils {
    /**
     * 检测指定权限是否存在
     */
    public static boolean checkPermissions(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        // The check runs against this app's own package name.
        return PackageManager.PERMISSION_GRANTED == packageManager.checkPermission(permission, context
                .getPackageName());
    }

    /**
     * 配置文件几天更新一次
     */
    public final static int UPDATE_CONFIG_DURATION = 3;

    /**
     * Compares calendar days, not elapsed hours: a stored time on day 100 and a current day of 103
     * gives 3, which is not below 3, so true is returned.
     */
    public static boolean isRequreUpdateCfg(Context context) {
        long time = AppKeeper.getUpdateCfgTime(context);
        if (0 != time) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
            int currentYear = calendar.get(Calendar.YEAR);

            calendar.setTimeInMillis(time);
            int oldDay = calendar.get(Calendar.DAY_OF_YEAR);
            int oldYear = calendar.get(Calendar.YEAR);

            // Each year of difference counts as 365 days, e.g. day 364 of one year then day 1 of
            // the next gives 1 - 364 + 365 = 2, below 3, so still too soon.
            int durDay = currentDay - oldDay;
            int durYear = currentYear - oldYear;

            if (durDay + durYear * 365 < UPDATE_CONFIG_DURATION) {
                return false;
            }
            return true;
        }
        // A stored time of 0 means no update was ever recorded, so an update is required.
        return true;
    }
}

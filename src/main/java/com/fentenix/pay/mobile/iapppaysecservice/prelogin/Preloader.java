/*
 * Starts a login ahead of time to fetch account data, unless the network is down or a preload is
 * already in progress.
 */
package com.fentenix.pay.mobile.iapppaysecservice.prelogin;

import android.app.Activity;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;

/**
 * 预加载功能，提前进行登录以获取数据
 */
public final class Preloader {

    public static void preGettingData(final Activity activity) {
        Logger2.log("preGettingData start!");
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Logger2.log("network invaliable,preGettingData fail");
            return;
        }
        // Only INIT and DEALING block a new start; OFF, SUCCESS and FAIL all allow another login.
        if (PreloadState.State.INIT == PreloadState.state ||
                PreloadState.State.DEALING == PreloadState.state) {
            return;
        }
        PreloadState.state = PreloadState.State.INIT;
        PreloadState.state = PreloadState.State.DEALING;

        // LoginCallback sets SUCCESS or FAIL when the login reports back.
        IpayAccountApi.getInstance().Login4PreGettingData(activity, new LoginCallback());
    }
}
